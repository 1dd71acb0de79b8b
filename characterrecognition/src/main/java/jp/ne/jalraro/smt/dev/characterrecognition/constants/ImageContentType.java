package jp.ne.jalraro.smt.dev.characterrecognition.constants;

public enum ImageContentType {

	IMAGE_JPEG("image/jpeg"),
	IMAGE_PNG("image/png");

	private final String contentType;

	private ImageContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns the MIME type, not the constant name. For example, IMAGE_PNG gives "image/png".
	 */
	@Override
	public String toString() {
		return contentType;
	}

	/**
	 * extension taken from the part of the content type after "/"
	 *
	 * @return file extension
	 */
	public String getExtension() {
		// Keeps only the part after the first "/". For example, "image/jpeg" gives "jpeg".
		int index = contentType.indexOf("/");
		return contentType.substring(index + 1);
	}
}

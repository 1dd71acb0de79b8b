package jp.ne.jalraro.smt.dev.common.http;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * HTTPのBody情報を保持するクラスです。
 */
public class RestApiBody { 

    /** Content-Typeのcharsetパラメータ */
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=\\s*\"?([^;\"\\s]*)");

    private String bodyString;
    private byte[] bodyData;
    private String filePath;
    private String contentType;
    private String charset;

    /**
     * Content-Typeを取得します。
     * @return Content-Type
     */
    public String getContentType() {
        return contentType;
    }
    
    /**
     * Content-Typeを設定します。
     * @param contentType Content-Type
     */
    public void setContentType(String contentType) {
        if (contentType == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }
        // The charset parameter's value becomes the charset. Example: "text/plain; charset=UTF-8"
        // gives "UTF-8". An empty value sets nothing, and an earlier charset is kept when the new
        // type has none.
        Matcher matcher = CHARSET.matcher(contentType);
        if(matcher.find() 
                && matcher.group(1).length() > 0) {
            charset = matcher.group(1);
        }
        this.contentType = contentType;
    }
    
    /**
     * Content-Typeの文字コードを取得します。
     * @return 文字コード(指定がない場合はnull)
     */
    String getCharset() {
        return charset;
    }

    /**
     * BODYデータ(byte[])を取得します。
     * @return BODYデータ(byte[])
     */
    public byte[] getBodyData() {
        return bodyData;
    }
    
    /**
     * BODYデータ(byte[])を設定します。
     * @param bodyData BODYデータ(byte[])
     */
    public void setBodyData(byte[] bodyData) {
        this.bodyData = bodyData;
    }
    
    /**
     * BODYデータ(文字列)を取得します。
     * @return BODYデータ(文字列)
     */
    public String getBodyString() throws SdkException {

        // A stored string takes priority over byte data. Bytes are decoded with the charset from
        // the Content-Type, or with the platform default when none was found.
        if (bodyString != null) {
            return bodyString;
        } else if (bodyData != null) {
            try {
                if (charset != null) {
                    return new String(bodyData , charset);
                } else {
                    return new String(bodyData);
                }
            } catch (UnsupportedEncodingException e) {
                throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName()
                        + " " + e.getMessage(), e);
            }
        } else {
            return null;
        }
    }
    
    /**
     * BODYデータ(文字列)を設定します。
     * @param bodyString BODYデータ(文字列)
     */
    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }
    
    /**
     * ファイルパスを取得します。
     * @return ファイルパス
     */
    public String getFilePath() {
        return filePath;
    }
    
    /**
     * ファイルパスを設定します。
     * @param filePath ファイルパス
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * データが空かチェックします
     * @return　boolean true = 空データ / false = データが入っている
     */
    public boolean isEmpty() {
        // Without a Content-Type the body counts as empty even if it holds data, so POST and PUT
        // then send no entity.
        if (isContentTypeEmpty()) {
            return true;
        }
        // A whitespace-only path or string counts as empty, as does a zero-length byte array.
        if ((filePath == null || filePath.trim().length() == 0)
                && (bodyData == null || bodyData.length == 0)
                && (bodyString == null || bodyString.trim().length() == 0)) {
            return true;
        }
        return false;
    }
    
    /**
     * Content-Typeが設定されていないかチェックします
     * @return　boolean true = 未設定 / false = 設定
     */
    protected boolean isContentTypeEmpty() {
        // A blank value counts as unset, just like null.
        if (contentType == null || contentType.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Holds integer constants shared by the SDK wrapper: four analysis algorithm ids spaced ten apart,
 * and result codes written in hexadecimal, so RES_ID_INVALID_ARG is 16 and
 * RES_ID_INSUFFICIENT_PARAM is 49. HitoeSdkEAI compares native return values against
 * RES_ID_SUCCESS, and it returns RES_ID_INVALID_ARG itself when config or data text cannot be
 * parsed.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

public class HitoeSdkEAICommon {

	// 分析アルゴリズムのID
	public static final int EXTENSION_ANALYSIS_STRESS = 10;
	public static final int EXTENSION_ANALYSIS_POSTURE = 20;
	public static final int EXTENSION_ANALYSIS_WALK_STATE = 30;
	public static final int EXTENSION_ANALYSIS_WALK_BALANCE = 40;

	/**
	 * 共通結果: 成功（c→jはこの値に変換して、負の値はエラー処理する）
	 */
	public static final int RES_ID_SUCCESS = 0x0000;

	/**
	 * 共通結果: 失敗
	 */
	public static final int RES_ID_FAILURE = 0x0001;

	/**
	 * 共通結果: 処理継続
	 */
	public static final int RES_ID_CONTINUE = 0x0005;

	/**
	 * 無効引数<br/>
	 * 引数が数個指定されているが、そのうちの一部に無効なデータがある場合.<br/>
	 * エラー時のコメントには無効が引数を表す「%1」を合わせて含んでいること.
	 */
	public static final int RES_ID_INVALID_ARG = 0x0010;

	/**
	 * 引数不足または未指定<br/>
	 * 引数が必要な事を喚起するためのエラー
	 * idなど、1つの値が指定されねばならない場合に使用される.<br/>
	 */
	public static final int RES_ID_INSUFFICIENT_ARG = 0x0011;

	/**
	 * SDK内部エラー: 引数は正しく渡っているが、機能がない場合. e.g.) ログを出力する機能がない
	 */
	public static final int RES_ID_INVALID_PARAM = 0x0030;

	/**
	 * SDK内部エラー: 引数に問題はないか、一連の処理の中で次に何が続くか記載すべき場合. e.g.)
	 * ログ出力に対して、正しく出力されたが以降はよろしく、とか
	 */
	public static final int RES_ID_INSUFFICIENT_PARAM = 0x0031;

}

/*
 * Pairs each language with the code string toString returns, such as JP giving "ja".
 */
package jp.ne.jalraro.smt.dev.webcuration.constants;

/**
 * Web Curation 言語情報コード定義
 * 
 */
public enum Lang
{
    /** 英語 */
    EN("en"),
    /** 日本語 */
    JP("ja")
    ;

    private final String lang;

    Lang(String lang)
    {
        this.lang = lang;
    }

    @Override
    public String toString()
    {
        return lang;
    }
}

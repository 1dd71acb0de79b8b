/*
 * Wraps the default redirect rules of Apache HttpClient behind an on/off flag. The flag starts
 * false, so responses count as not redirected until setRedirect(true) is called. When the flag is
 * on, the decision falls to DefaultRedirectStrategy.
 */
package jp.ne.jalraro.smt.dev.common.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * リダイレクト実行をカスタマイズするクラス
 * 
 */
public final class RestApiRedirectStrategy extends DefaultRedirectStrategy {

    // リダイレクト実行要否フラグ
    private boolean isRedirect;

    /**
     * リダイレクト実行要否フラグを取得する
     * 
     * @return True：リダイレクトを実行する、 False：リダイレクトを実行しない
     */
    public boolean isRedirect() {
        return isRedirect;
    }

    /**
     * リダイレクト実行要否フラグを設定する
     * 
     * @param isRedirect True：リダイレクトを実行する、
     *                   False：リダイレクトを実行しない
     */
    public void setRedirect( boolean isRedirect ) {
        this.isRedirect = isRedirect;
    }

    /**
     * リダイレクトが要求されたかを返却する<br>
     * 
     * @return True：リダイレクト要求あり、
     *         False：リダイレクト要求なし
     */
    public boolean isRedirected(
            final HttpRequest request, final HttpResponse response,
            final HttpContext context ) throws ProtocolException  {
        // The null check runs before the flag is read, so null arguments throw even while
        // redirects are off.
        if ( request == null || response == null ) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }

        // When the flag is off, this returns false without consulting the parent rules.
        if ( !isRedirect ) {
            return false;
        }

        return super.isRedirected( request, response, context );
    }

}

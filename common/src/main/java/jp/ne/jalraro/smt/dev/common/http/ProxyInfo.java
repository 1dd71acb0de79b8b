/*
 * Holds one proxy host and port as a process-wide instance, together with the HttpHost built from
 * them. initializeProxy replaces that instance, and getInstance returns null until it has run.
 * RestApiClientImpl reads the proxy only while building its shared client, so a proxy set after
 * the first request does not reach that client.
 */
package jp.ne.jalraro.smt.dev.common.http;

import org.apache.http.HttpHost;

/**
 * Proxy接続先情報を保持します。
 */
public final class ProxyInfo {
    
    /**
     * Proxy情報
     */
    private String hostname;
    private int port;
    private HttpHost proxyInfo;
    
    private static ProxyInfo instance;
    
    /**
     * コンストラクタ
     */
    private ProxyInfo(String proxyHost, int proxyPort) {
        this.hostname = proxyHost;
        this.port = proxyPort;
        proxyInfo = new HttpHost(proxyHost, proxyPort);
    }
    
    /**
     * Proxy接続先を設定します。
     */
    public static synchronized void initializeProxy(String proxyHost, int proxyPort) {
        instance = new ProxyInfo(proxyHost, proxyPort);
    }
    
    /**
     * 設定値を取得します。
     */
    public static ProxyInfo getInstance() {
        return instance;
    }

    /**
     * 設定値の取得
     */
    public String getHostname() {
        return hostname;
    }
    
    /**
     * 設定値の取得
     */
    public int getPort() {
        return port;
    }
    
    /**
     * 設定値の取得
     */
    public HttpHost getProxyInfo() {
        return proxyInfo;
    }
}

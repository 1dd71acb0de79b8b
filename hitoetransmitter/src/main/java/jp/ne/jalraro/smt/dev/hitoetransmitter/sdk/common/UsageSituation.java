/*
 * Ties a session ID and its sensor to a list of connection records, and prints them as
 * comma-separated lines with one line per connection.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class UsageSituation {

    private String sessionId="";
    private SensorInfo sensorInfo=null;
    private List<ConnectionSituation> connectionSituation=null;

    public UsageSituation(){
        connectionSituation=new ArrayList<ConnectionSituation>();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SensorInfo getSensorInfo() {
        return sensorInfo;
    }

    public void setSensorInfo(SensorInfo sensorInfo) {
        this.sensorInfo = sensorInfo;
    }

    public int getConnectionCount(){
        return connectionSituation.size();
    }

    public ConnectionSituation getConnectionSituation(int i){
        return connectionSituation.get(i);
    }

    public void setConnectionSituation(ConnectionSituation connection){
        connectionSituation.add(connection);
    }

    public String toString(){
        // sensorInfo starts null and is dereferenced below, so setSensorInfo must be called before
        // toString. With connections, each line is session,device,connection,, and lines are
        // joined by newlines with no trailing one. With no connections, a single line
        // session,device,,,, is produced.
        StringBuilder bld=new StringBuilder();

        if(!connectionSituation.isEmpty()){
            for(int i=0;i<connectionSituation.size();i++){
                ConnectionSituation conn=connectionSituation.get(i);
                bld.append(String.format("%s,%s,%s,,", sessionId, sensorInfo.getDeviceName(), conn));
                if(i!=connectionSituation.size()-1) bld.append("\n");
            }
        }else{
            bld.append(String.format("%s,%s,%s", sessionId, sensorInfo.getDeviceName(), ",,,"));
        }

        return bld.toString();
    }

}

package services;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import utils.Logger;

/**
 * Runs one POST per start() and reports the reply body to the handler, which delivers it on its
 * own Looper's thread, not this one.
 */
public class JSONPost extends Thread {
    public String Url;
    int Count=0;
    HttpResponse httpResponse;
    HttpPost httpPost;
    DefaultHttpClient httpClient;
    JSONObject sendObject;
    Handler localHandler;
    int responceCode;

    public JSONPost(String url,JSONObject jObj,Handler handler,int resp) {
        Count=0;
        Url=url;sendObject=jObj;localHandler=handler;responceCode=resp;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        Logger.Print("Weeeee sent "+String.valueOf(sendObject));
        // Count is never reset, so with the retry checks below run executes at most five times
        // (Count 1 to 5).
        Count++;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParameters);
            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            httpPost = new HttpPost(Url);
            // A null object sends the POST with no body.
            if(sendObject!=null) {
                StringEntity se = new StringEntity(sendObject.toString(), HTTP.UTF_8);
                httpPost.setEntity(se);
            }
            httpResponse = httpClient.execute(httpPost);
            ParseResponce(httpResponse.getEntity().getContent());
        }catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // Retries recurse on this same thread, one stack frame each; after the fifth failure,
            // or any failure once connected, the handler gets no message.
            if(Count<=4){//Count for trying every time in exceptions
                this.run();
            }
        }catch (Exception e) {
            System.out.println("TIME OUT:::::::::   11111");
            e.printStackTrace();
            // Only a POST that never reached the server is sent again: once connected, the server
            // may already have acted on it.
            if(Count<=4 && (e instanceof ConnectException || e instanceof UnknownHostException)){//Count for trying every time in exceptions
                this.run();
            }
        }
    }

    private void ParseResponce(InputStream content) {
        String strResp="";
        // readLine drops line breaks, so a multi-line body arrives joined into one string.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
        StringBuilder sb = new StringBuilder();
        String line=null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            strResp=sb.toString();
            Logger.Print("Weeee got:: "+strResp);
            content.close();
            // what carries the caller's code so one handler can tell replies apart; obj holds the
            // raw body, "" when the body is empty.
            Message msg=new Message();
            msg.obj=strResp;
            msg.what=responceCode;
            localHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends each request as an HTTP POST on a new background thread. The JSON passes through
 * p2ptransdk.Encrypt on the way out, and the response passes through p2ptransdk.Decrypt on the way
 * back. The result reaches a ResponseCallback on the thread whose Looper the Handler captured.
 * postToBaseUrl and postToUrl run the same steps and differ only in where the address comes from;
 * both pass it through cloudAddress first. An HTTP 200 gives onSuccess with the decrypted text,
 * any other status gives onError with that status, a malformed address gives 100 and an I/O
 * failure gives 101, each followed by onFinish.
 */
package net.ellazo;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.example.jjhome.network.ByteBufferReader;

import renvirex.sdk.p2ptransdk;

public class HttpSender {

    private URL url = null;
    private final String charset = "utf-8";
    /**
     * Both timeouts are in milliseconds. Only connectTimeout can be changed, and each request
     * reads the current value when its thread runs.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    private String baseUrl = "https://ms.ipcam-cloud.example/ipc";

    /**
     * Created with the constructing thread's Looper, so that thread must have one. Every callback
     * posted here runs on it rather than on the worker thread.
     */
    private Handler handler = new Handler();

    /**
     * The cloud's address with its scheme and host (ms. or admin.) taken from the system property
     * "ellazo.cloudHost" when it is set (e.g. http://127.0.0.1:8080), which points the app at another cloud.
     */
    static String cloudAddress(String address) {
        int path = address.indexOf('/', address.indexOf("//") + 2);
        if (path < 0) path = address.length();
        String host = address.substring(0, path);
        if (!host.endsWith(".ipcam-cloud.example")) return address;
        // The property is read on every call. When it is unset, the host is kept and the result
        // equals the input.
        return System.getProperty("ellazo.cloudHost", host) + address.substring(path);
    }

    /**
     * ApiClient.setTimeout passes only positive values to this setter.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Each call starts its own thread, so concurrent requests are not ordered, and their callbacks
     * arrive in order of completion.
     */
    public void postToBaseUrl(final String requestData, final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resolved per request, so a change to the cloud host property applies from
                    // the next call onward.
                    final URL url = new URL(cloudAddress(baseUrl));

                    final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // 允许从服务器读取内容
                    connection.setDoInput(true);
                    // 允许向服务器写入内容
                    connection.setDoOutput(true);
                    // 请求类型
                    connection.setRequestMethod("POST");
                    // Post请求不能使用缓存
                    connection.setUseCaches(false);
                    // Redirects are not followed, so a 3xx answer goes to the non-200 branch and
                    // is reported through onError with that status.
                    connection.setInstanceFollowRedirects(false);
                    //连接超时设置
                    connection.setConnectTimeout(connectTimeout);

                    //设置读取数据超时
                    connection.setReadTimeout(readTimeout);
                    connection.setRequestProperty("Content-Type", "application/json;" + "charset=" + charset);
                    connection.setRequestProperty("Accept-Charset", charset);
                    // 连接资源
                    connection.connect();

                    DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
                    byte[] byte_encrypt = new byte[10240];
                    // The JSON goes through p2ptransdk into a fixed 10240-byte buffer, and the
                    // text read back from that buffer is what gets written as UTF-8. The server
                    // therefore receives Encrypt's output rather than the JSON itself.
                    p2ptransdk.Encrypt(requestData, byte_encrypt);
                    ByteBufferReader bufferReader = new ByteBufferReader(10240);
                    bufferReader.loadData(byte_encrypt, 10240);
                    outStream.write(bufferReader.readFixedString(0).getBytes("UTF-8"));
                    outStream.flush();
                    outStream.close();

                    // Blocks until the server answers or a timeout elapses. A timeout raises an
                    // IOException subclass and so ends up as error 101.
                    final int responseCode = connection.getResponseCode();
                    if(responseCode == 200){
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line, resultData = "";
                        // readLine drops line terminators, so a multi-line body is joined without
                        // them before decryption.
                        while ((line = reader.readLine()) != null)
                        {
                            resultData += line;
                        }

                        inputStream.close();
                        reader.close();

                        connection.disconnect();

                        // The output buffer, the reader and the length given to readFixedString
                        // are all sized by the received text's character count.
                        byte_encrypt = new byte[resultData.length()];
                        p2ptransdk.Decrypt(resultData, byte_encrypt);
                        ByteBufferReader bufferReader2 = new ByteBufferReader(resultData.length());
                        bufferReader2.loadData(byte_encrypt, byte_encrypt.length);
                        String json_result = bufferReader2.readFixedString(resultData.length());

                        final String result = json_result;
                        // Both calls go in one posted task, so onFinish always follows onSuccess
                        // on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                                callback.onFinish();
                            }
                        });
                    }else{
                        // A non-200 status is reported with an empty message, and the response
                        // body is not read.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(responseCode,"");
                                callback.onFinish();
                            }
                        });
                    }

                } catch (final MalformedURLException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 100 and 101 are this class's own codes, kept distinct from HTTP
                            // statuses and from ApiClient's -111.
                            callback.onError(100, e.toString());
                            callback.onFinish();
                        }
                    });

                } catch (final IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(101, e.toString());
                            callback.onFinish();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Performs the same steps as postToBaseUrl, except that the caller supplies the address.
     * ApiClient passes full endpoint addresses here, including plain-http ones built from a device
     * host.
     */
    public void postToUrl(final String url, final String requestData, final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Addresses built from a caller-supplied host pass through the same rewrite,
                    // so only hosts in the cloud domain are redirected by the property.
                    final URL target = new URL(cloudAddress(url));

                    final HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                    // 允许从服务器读取内容
                    connection.setDoInput(true);
                    // 允许向服务器写入内容
                    connection.setDoOutput(true);
                    // 请求类型
                    connection.setRequestMethod("POST");
                    // Post请求不能使用缓存
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(false);
                    //连接超时设置
                    connection.setConnectTimeout(connectTimeout);

                    //设置读取数据超时
                    connection.setReadTimeout(readTimeout);
                    connection.setRequestProperty("Content-Type", "application/json;" + "charset=" + charset);
                    connection.setRequestProperty("Accept-Charset", charset);
                    // 连接资源
                    connection.connect();

                    DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
                    byte[] byte_encrypt = new byte[10240];
                    p2ptransdk.Encrypt(requestData, byte_encrypt);
                    ByteBufferReader bufferReader = new ByteBufferReader(10240);
                    bufferReader.loadData(byte_encrypt, 10240);
                    outStream.write(bufferReader.readFixedString(0).getBytes("UTF-8"));
                    outStream.flush();
                    outStream.close();

                    final int responseCode = connection.getResponseCode();
                    if(responseCode == 200){
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line, resultData = "";
                        while ((line = reader.readLine()) != null)
                        {
                            resultData += line;
                        }

                        inputStream.close();
                        reader.close();

                        connection.disconnect();

                        byte_encrypt = new byte[resultData.length()];
                        p2ptransdk.Decrypt(resultData, byte_encrypt);
                        ByteBufferReader bufferReader2 = new ByteBufferReader(resultData.length());
                        bufferReader2.loadData(byte_encrypt, byte_encrypt.length);
                        String json_result = bufferReader2.readFixedString(resultData.length());

                        final String result = json_result;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                                callback.onFinish();
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(responseCode,"");
                                callback.onFinish();
                            }
                        });
                    }

                } catch (final MalformedURLException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(100, e.toString());
                            callback.onFinish();
                        }
                    });

                } catch (final IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An IOException covers connection failures, timeouts and stream
                            // errors alike, so all of them arrive as code 101 with the exception's
                            // text.
                            callback.onError(101, e.toString());
                            callback.onFinish();
                        }
                    });

                }
            }
        }).start();
    }
}

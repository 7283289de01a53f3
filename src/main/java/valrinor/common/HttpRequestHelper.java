/*
 * Runs one HTTP GET against a host and port on an AsyncTask worker and reports the outcome to an
 * OnLoadFinishListener on the main thread. Callers set host, port and path, then call submit with
 * a request code that comes back with the result so one listener can tell requests apart. A 200
 * body goes to onLoadFinish; any other status or an exception goes to onLoadFail with the last
 * response code. An AsyncTask can be executed only once, so each request needs a new instance.
 */
package valrinor.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpRequestHelper extends AsyncTask<Integer, Integer, Integer>
{
	String Host;
	int Port;
	String Path;
	int RequestCode;
	String result;
	int resCode;
	
	// 객체 초기화
	OnLoadFinishListener mLoadFinishListener;
	
	private final Handler uiHandler = new Handler(Looper.getMainLooper()); // UI thread handler
	
	public HttpRequestHelper(OnLoadFinishListener listener, String p_Host, int p_Port)
	{
		mLoadFinishListener = listener;
		setHost(p_Host);
		setPort(p_Port);
	}
	
	// 호스트 주소를 표기합니다.
	// ex) setHost("192.168.1.12"); -> 같은 네트워크 상에서의 아이피 주소 입력시
	public void setHost(String p_Host) 
	{
		if(p_Host == null)
		{
			Host = "";
		}
		else
		{
			Host = p_Host;
		}
	}
	
	// 포트 주소를 표기합니다.
	// ex) setPort(8080); -> 8080번의 포트를 열었을 경우의 포트 주소입력시
	// 음수가 입력되면 80번의 포트로 연결됩니다.
	public void setPort(int p_Port) 
	{
		if(p_Port < 0)
		{
			Port = 80;
		}
		else
		{
			Port = p_Port;
		}
	}
	
	// url 주소 뒷부분을 추가합니다.
	public void setPath(String strPath)
	{
		if(strPath == null)
		{
			Path = "";
		}
		else
		{
			Path = strPath;
		}
	}
	
	public void submit(int p_RequestCode)
	{
		RequestCode = p_RequestCode;
		// execute runs doInBackground on a worker thread; RequestCode is stored first because
		// request and both callbacks read it.
		this.execute();
	}
	
	@Override
	protected Integer doInBackground(Integer... params) 
	{
		// Results leave through the posted listener callbacks, so the task itself returns null.
		request();
		
		return null;
	}
	
	protected void request()
	{
		StringBuilder builder = new StringBuilder();
		HttpURLConnection urlConnection = null;
     
        try
        {   	
        	double StartTime = System.currentTimeMillis();
        	
        	// A dummy request opens no connection and reports success at once, with result still
        	// null.
        	if(RequestCode == define.QUERY_DUMMY)
        	{
        		finish();
        		return;
        	}
        	
        	URL url = new URL("http://" + Host + ":" + Port + "/" + Path);
        	
        	Log.d("jiytest", "URL : " + "http://" + Host + ":" + Port + "/" + Path);
        	
			urlConnection = (HttpURLConnection) url.openConnection();
			
            if (urlConnection != null)
            {
            	//페이지 연결 시도에 대한 타임아웃
    			urlConnection.setConnectTimeout(20000);
    			
    			//페이지를 읽는 타임아웃
    			urlConnection.setReadTimeout(20000);
    			
            	urlConnection.setRequestMethod("GET");
            	urlConnection.setRequestProperty("charset", "utf-8");
            	
				String user = "admin";
				String pass = "admin";
				
				String Authorization = user+":"+pass;
				String Referer = "http://" + Host + ":" + Port + "/" + Path;
				
				// NO_WRAP keeps the encoded value on one line, as a header value must be.
				urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(Authorization.getBytes(),Base64.NO_WRAP)));
				urlConnection.setRequestProperty("Referer",Referer);
            	
            	urlConnection.connect();

                // 통신이 성공하였다면 여기서 응답코드를 받을 수 있습니다.
                resCode = urlConnection.getResponseCode();
                
                //URL 연결이 끝날 때까지 최소 1.5초를 유지하기 위한 처리
                double EndTime = System.currentTimeMillis();
                // A response after 400 ms sleeps 1100 ms more; one after 2000 ms does not sleep.
                if(EndTime - StartTime <= 1500 )
                {
                	Thread.sleep((long)(1500-(EndTime - StartTime)));
                }
                
                Log.d("jiyyest", "resCode : " + resCode);
                
                // resCode 200 에 대해서만 기기로 부터 응답을 전달받습니다.
                // 리소스 관련 에러(404) 의 경우 resCode 만 전달받습니다.
                if (resCode == 200) 
                {

                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    while (true) // 전달받은 데이터를 한줄씩 읽어가며 result 변수에 저장합니다.
                    {
                        String line = rd.readLine();
                        if (line == null) 
                        {
                            break;
                        }
                        builder.append(line + "\n");
                    }
                    rd.close();
                    urlConnection.disconnect();

                    result = builder.toString();

                    // Each line was appended with a trailing newline; dropping the last character
                    // leaves lines a and b as a\nb.
                    if(result.length() != 0){
                        result = result.substring(0,result.length()-1);
                    }
                    
                    if(RequestCode == define.QUERY_SET_ADMIN)
                    {
	                    // After a set-admin request the success callback is held back a further 10
	                    // seconds.
	                    Thread.sleep(10000);
                    }

                    finish();
                }
                else 
                {
                	// Non-200 statuses such as 404 reach onLoadFail with that status as the error.
                	loadFailed();
                }
                
            }
        } 
        catch (ConnectException Ce)
        {
        	// Refused connections, timeouts and other socket errors all take this same path:
        	// disconnect and report failure, with resCode left at its last value, 0 if no response
        	// was read.
        	if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
			
			loadFailed();
        }
        catch (java.net.SocketTimeoutException e)
        {
        	if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
			
			loadFailed();	
        }
        catch (SocketException Se)
        {
        	if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
			
			loadFailed();
        }
        catch (Exception e)
        {
        	if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
        	
        	Log.e("SampleHTTP", "Exception in processing response.", e);
        	loadFailed();
        }
        finally
        {
            // Runs on every path, including the early return of a dummy request.
            if(urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
	}
	
 // 성공시 액티비티로 데이터를 전달
    protected void finish()
    {
        // Posting to the main-looper handler runs the listener on the UI thread; result is read
        // when the runnable runs, not when it is posted.
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // call OnLoadFinishListener onLoadFinish()
                mLoadFinishListener.onLoadFinish(RequestCode, result);
            }
        });
    }
    
    // 실패시 액티비티로 데이터를 전달
    protected void loadFailed()
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // call OnLoadFinishListener onLoadFail()
                mLoadFinishListener.onLoadFail(RequestCode, resCode);
            }
        });
    }

}

/*
 * Uploads a bundled firmware image to the extender and reports the outcome to the user. On a fresh
 * start, a background thread sends the image as a hand-built multipart POST over a raw socket. It
 * then polls the device's status page, asking the device to start the upgrade when the status
 * calls for it. Any failure shows a failure dialog on the UI thread. On success, a one-second
 * countdown runs through the handler and ends in a success dialog whose button opens the search
 * screen. The worker thread resets and starts the countdown counter, and the handler's thread
 * ticks it.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrinor.common.BaseActivity;
import valrinor.common.define;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import kr.co.torrorex.iptime_extenter.R;

public class Fragment_ExtUpgrade extends Fragment {
	protected BaseActivity mActivity;
	protected Fragment_ExtUpgrade mMainFragment;
	protected ProgressBar progress;
	protected TextView subTitleText;

	/* CountingTime */
	int counting_time = 150;
	/**
	 * The no-argument constructor binds the handler to the looper of the thread that constructs
	 * the fragment, so countdown ticks posted from the worker thread run on that looper.
	 */
	private final Handler handler = new Handler();
	/**
	 * Each tick shows the current count, decrements it and reschedules itself one second later.
	 * Starting from 150 it shows 150 down to 0, which is 151 ticks. The next run sees -1 and shows
	 * the success dialog instead, about 151 seconds after the first post.
	 */
	private final Runnable Counting_Time = new Runnable() {
		@Override
		public void run() {
			if(counting_time >=0 ) {
				String str = String.format(getResources().getString(R.string.upgrade_in_progress),counting_time);
				counting_time-=1;
				setMessage(str);
				handler.postDelayed(Counting_Time, 1000);
			} else {
				onFinish(true);
			}
		}
	};
	TextView tv_status;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (BaseActivity)this.getActivity();
		// Finds the instance under the same "extupgrade" string that Opener.commit passes. It
		// becomes the target of the search screen opened from the result dialog; when it is null,
		// the dialog button only dismisses.
		mMainFragment = (Fragment_ExtUpgrade) mActivity.getSupportFragmentManager().findFragmentByTag("extupgrade");
	}

	/**
	 * Leaving the screen drops the next countdown tick, which would run on a detached fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(Counting_Time);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_extupgrade, container, false);
		subTitleText = view.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);
		progress = view.findViewById(R.id.progress);
		tv_status = view.findViewById(R.id.tv_status);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a fresh creation starts the upgrade. A recreated fragment, which has saved state,
		// closes the activity instead of sending the image again.
		if(savedInstanceState == null) {
			subTitleText.setText(R.string.upgrade_title);
			startFirmwareUpgrade();
		} else {
			mActivity.finish();
		}
	}

	/**
	 * Must run on the UI thread. The failure path gets there via runOnUiThread and the success
	 * path via the countdown handler.
	 */
	void onFinish(boolean success) {
		// The user has left: no dialog on a finishing activity.
		if(mActivity.isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.Theme_AppCompat_Light_Dialog_Alert);
		builder.setTitle(R.string.permission_notification);
		builder.setMessage(success?R.string.upgrade_success :R.string.upgrade_fail);

		builder.setPositiveButton(getString(R.string.BTN_YES), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if(mMainFragment!=null) {
					new Fragment_ExtSearch.Opener(mActivity,mMainFragment,null).commit();
				}
			}
		});
		builder.setCancelable(false).show();
	}

	/**
	 * Callable from any thread because the text change is moved to the UI thread; a null message
	 * leaves the status text unchanged.
	 */
	private void setMessage(final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(msg!=null) {
					tv_status.setText(msg);
				}
			}
		});
	}

	private void startFirmwareUpgrade() {
		// upload_firmware_file blocks through both the upload and the status polling, so it runs
		// off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int ret = upload_firmware_file();
				// Any non-zero result, whether from the upload or from polling, ends the flow with
				// the failure dialog.
				if(ret != 0)
				{
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onFinish(false);
						}
					});
					return;
				}

				try {
					// An interrupted sleep is ignored, and the countdown still starts.
					Thread.sleep(3000);
				} catch (Exception e) {}

				counting_time = 150;
				handler.post(Counting_Time);
			}
		}).start();
	}

	/**
	 * Returns -1 on any exception while opening, building or sending; otherwise it returns
	 * whatever check_status returns, and 0 means success.
	 */
	int upload_firmware_file()
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		Socket socket = null;

		try {
			inputStream = getResources().openRawResource(R.raw.extg_kr_12_102);
			if(inputStream == null) return -1;

			byte[] buffer = new byte[10240];
			int read = 0;
			String strHeader;
			String strPart;
			String boundary = "--SsS5RoOHpjOb58XTd2hc1GnLdT1mky";
			String encodeString;

			String filename = "extg_kr_12_102.bin";
			String tail = "\r\n--SsS5RoOHpjOb58XTd2hc1GnLdT1mky--\r\n";

			// size of the bundled firmware image
			int fsize = 4128768;

			strPart = String.format("%s\r\nContent-Disposition: form-data; name=\"upgrade\"; filename=\"%s\"\r\n", boundary, filename);
			strPart += "Content-Type: application/octet-stream\r\n\r\n";

	        // String lengths equal byte counts here because every character is ASCII; the tail
	        // alone is 38. fsize must match the raw resource's real size, since the loop below
	        // sends whatever the resource holds.
	        int totalBytes = strPart.length() + fsize + tail.length();
			// The boundary parameter omits the leading "--" that the delimiter lines in the body
			// carry, as multipart/form-data requires.
			strHeader = "POST /cgi-bin/upgrade.cgi HTTP/1.1\r\n" + "Content-Type: multipart/form-data; boundary=SsS5RoOHpjOb58XTd2hc1GnLdT1mky\r\n";
			strHeader += String.format("Content-Length: %d\r\n", totalBytes);
			encodeString = Base64.encodeToString("admin:admin".getBytes(), Base64.NO_WRAP);
			strHeader = strHeader + "Authorization: Basic " + encodeString;
			strHeader += "\r\n";
			strHeader += String.format("Referer: http://%s:%d", define.EXT_IP, define.EXT_PORT);
			strHeader += "\r\n";
			strHeader += "\r\n";

			// The response to this request is never read; check_status decides success instead.
			socket = new Socket(define.EXT_IP, define.EXT_PORT);
			outputStream = socket.getOutputStream();

			outputStream.write((strHeader + strPart).getBytes());
			outputStream.flush();
			// Streams the image in 10240-byte chunks until read returns -1 at end of stream.
			do {
				read = inputStream.read(buffer);
				if(read > 0) outputStream.write(buffer,0,read);
			} while(read > 0 );
			outputStream.flush();

			outputStream.write(tail.getBytes());
			outputStream.flush();

			// Nulling each reference after its close keeps finally from closing it twice; if a
			// close throws, finally closes whatever is still non-null.
			try {
				inputStream.close();
				inputStream = null;

				outputStream.close();
				outputStream = null;

				socket.close();
				socket = null;
			} catch (Exception ex) {
				// a failed close after a complete upload still goes on to the status check
			}

		} catch (Exception ex) {
			return -1;
		} finally {
			if(inputStream!=null) {
				try {
					inputStream.close();
				} catch (Exception igr) {
				}
			}
			if(outputStream!=null) {
				try {
					outputStream.close();
				} catch (Exception igr) {
				}
			}
			if(socket!=null) {
				try {
					socket.close();
				} catch (Exception igr) {
				}
			}
		}
		setMessage(getString(R.string.upgrade_perpairing));
		return check_status();
	}

	/**
	 * Polls /checkup on port 80 about once a second until a poll yields 0, giving up after 40
	 * failed attempts or 40 seconds, whichever comes first. It also returns -1 once the activity
	 * is finishing. A single attempt can take up to 5 s to connect and 5 s to read, and the time
	 * limit is checked only between attempts.
	 */
	int check_status()
	{
		int retCode = -1;
		int retryCnt = 0;

		String str_url = String.format("http://%s:80/checkup", define.EXT_IP);
		long tStart = System.currentTimeMillis();
		URL url = null;

		while(!mActivity.isFinishing())
		{
			if(System.currentTimeMillis() - tStart > 40000)
			{
				retCode = -1;
				break;
			}
			if(retryCnt >= 40)
			{
				retCode = -1;
				break;
			}

			HttpURLConnection conn = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader reader = null;
			StringBuffer sb = new StringBuffer();
			int readLen = 0;
			char [] buf = new char[512];
			String referer = String.format("http://%s:%d", define.EXT_IP, define.EXT_PORT);

			sb.setLength(0);

			try {
				if(url == null) url = new URL(str_url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Referer", referer);

				// A non-200 response still has its body read, from the error stream; if that
				// stream is absent, the resulting exception counts as a failed attempt.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStreamReader = new InputStreamReader(conn.getInputStream());
				} else {
					inputStreamReader = new InputStreamReader(conn.getErrorStream());
				}

				reader = new BufferedReader(inputStreamReader);

				while((readLen = reader.read(buf,0,511)) > 0) {
					sb.append(buf,0,readLen);
				}
				reader.close();
				reader = null;

				// The whole body must be a bare integer; surrounding whitespace or text throws
				// NumberFormatException, which counts as a failed attempt.
				int ret_code = Integer.parseInt(sb.toString());
				switch(ret_code) {
					case 5: // 업데이트 실행
						retCode = 0;
						break;
					case 6: // 업데이트 대기
						// A 0 from the start request ends polling with success; anything else
						// leaves the next poll to retry.
						retCode = sendStartUpgrade();
						break;
					// Any other status leaves retCode at -1, so polling continues.
					default:
						break;
				}

			} catch (Exception e) {
				if(conn!=null) try {conn.disconnect();} catch (Exception igr){}
				conn = null;
			} finally {
				if(conn!=null) try {conn.disconnect();} catch (Exception igr){}
			}

			// retCode holds only the last attempt's outcome.
			if(retCode != 0) {
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {}
				retryCnt++;
			} else {
				break;
			}
		}
		return retCode;
	}

	/**
	 * Sends an authenticated GET to upgrade.cgi with 7-second timeouts. Returns 0 only on HTTP
	 * 200, and -1 on any other status or any exception.
	 */
	int sendStartUpgrade()
	{
		int retCode = -1;
		String upgrade_url = String.format("http://%s:80/cgi-bin/upgrade.cgi", define.EXT_IP);
		String referer = String.format("http://%s:%d", define.EXT_IP, define.EXT_PORT);
		String auth = "admin:admin";
        String authHeader = "Basic "+ Base64.encodeToString(auth.getBytes(),Base64.NO_WRAP);
		HttpURLConnection conn = null;

		try {
			URL url = new URL(upgrade_url);
			conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Referer",referer);
			conn.setRequestProperty("Authorization", authHeader);

			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				retCode = 0;
			}


		} catch (Exception e) {

		} finally {
			if(conn!=null) {
				try {conn.disconnect();} catch (Exception igr){}
			}
		}
		return retCode;
	}


	/**
	 * The two-argument constructor marks the open as manual; the three-argument one clears that
	 * flag.
	 */
	public static class Opener {
		protected final BaseActivity activity;
		protected final Fragment target;
		protected Bundle args;
		protected boolean manual=false;
		public Opener(BaseActivity activity, Fragment target) {
			this(activity, target, null);
			manual = true;
		}

		public Opener(BaseActivity activity, Fragment target, Bundle args) {
			this.activity = activity;
			this.target = target;
			this.args = args;
			manual = false;
		}

		/**
		 * Creates a bundle when none was given and always writes the manual flag into it. Nothing
		 * is added when the activity or the target is null, though args is still updated.
		 */
		public void commit() {
			if(this.args == null) {
				this.args = new Bundle();
			}
			this.args.putBoolean("manual",this.manual);
			if(this.activity != null && this.target !=null) {
				this.activity.addFragmentForResponse(this.target, R.id.content, Fragment_ExtUpgrade.class.getName(),"extupgrade",this.target.getTag(),0,this.args,true);
			}
		}
	}



}

/*
 * Keeps a GoPush connection open for this device and turns the messages it receives into system
 * notifications. onCreate starts the client on a worker thread and schedules a repeating broadcast
 * to ServerAlarmReceiver. Listener callbacks parse each message into a MessageCenterBean, report
 * its arrival through callBackOnOffMsg and hand the bean or the offline batch to mHandler, which
 * builds the notifications on the main thread. After the connection closes, mHandler reconnects
 * ten seconds later, reusing the client with the highest private and public ids seen so far.
 * START_STICKY and a restart from onDestroy keep the service running.
 */
package com.telrivio.baomi.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cm.util.DeviceUtils;
import com.cm.util.GsonUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.entity.CallBackParameter;
import com.telrivio.baomi.entity.MessageCenterBean;
import com.telrivio.baomi.entity.NotificationBean;
import com.telrivio.baomi.net.PublicData;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.ToolUtils;
import com.ks.gopush.cli.ClientMessage;
import com.ks.gopush.cli.GoPushCli;
import com.ks.gopush.cli.GoPushListener;

import java.util.ArrayList;
import java.util.Random;

public class PushMsgService extends Service {

	String TAG = "PushMsgService";
	private static String HOST = "gopush.example"; // 设置gopush服务ip或者域名
	private static int PORT = 80;// 端口
	/**
	 * Updated by getMaxMsgId and handed to resetClient together with pid on each reconnect.
	 */
	long mid; // 客户端私信最大id
	long pid; // 客户端公共消息最大id
	MessageCenterBean msgBean;
	NotificationBean notifBean;
	GoPushCli mGoPushCli = null;
	GoPushListener mPushListener = null;
	/**
	 * In seconds: 60 * 4 = 240.
	 */
	int expire = 60 * 4;// 订阅过期，以秒为单位
	/**
	 * In milliseconds: 1000 * 60 * 60 * 6 = 21,600,000.
	 */
	private final int ALARM_TIME_INTERVAL = 1000 * 60 * 60 * 6;// 定时上报间隔：6小时

	ClientMessage cmsg;
	boolean onOff; // 按键开关
	boolean onOffFirst;

	/**
	 * Id of the last bean that notifMsg showed; a bean with the same id is skipped, so a repeat of
	 * the latest message shows only once.
	 */
	long lastId = 0;
	/**
	 * Set only on the main thread by mHandler's what-1 case, just before notifAdapter reads it.
	 */
	ArrayList<ClientMessage> msgs = null;
	NotificationManager nManager = null;
	Notification notification = null;
	PendingIntent pi;
	int NOTICE_ID = 4321;
	Random rm = new Random();

	PublicData pd = PublicData.getInstance();

	public PushMsgService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startGopush();
		startAlarm(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Intent intent = new Intent();
		intent.setClass(this, PushMsgService.class);
		// Starting itself again here brings the service back after it is destroyed.
		startService(intent);
		System.out
				.println("gopush ----------restart -service+++++++++++++++++++++++++++++++++");
		super.onDestroy();
	}

	/**
	 * 开启定时广播
	 * 
	 * @param context
	 */
	private void startAlarm(Context context) {

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		Intent intent = new Intent(context, ServerAlarmReceiver.class); // ServerAlarmReceiver.class为需要定时执行的广播
		PendingIntent pendIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// AlarmManager.RTC_WAKEUP使用绝对时间
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + ( 30 * 1000), ALARM_TIME_INTERVAL, pendIntent);
	}

	/**
	 * gopush设置
	 */
	void startGopush() {

		System.out.println("service start..............");
		mPushListener = new GoPushListener() {

			@Override
			public void onOpen() { // 当通道建立时调用
				System.out.println("onOpen-------------");

			}

			@Override
			public void onOnlineMessage(ClientMessage message) {// 在线消息

				
				System.out.println("onOnlineMessage-------------111");
				// Read again for each message, so switching it off stops notifications without
				// closing the connection.
				onOff = ToolUtils.getMsgOnOffStatus(PushMsgService.this);
				System.out.println("onOnlineMessage onOff-------------" + onOff);
				
				// Ids are recorded even when the switch is off or the text is empty.
				getMaxMsgId(message);
				String msg = message.getMsg();

				if (msg != null && !"".equals(msg)) {
					if (onOff) {
						// each message carries its own bean: another may arrive before this one is shown
						MessageCenterBean msgBean = GsonUtils.getObj(msg, MessageCenterBean.class);
						msgBean.setMsgId(message.getMid());
						
						// Queued before the arrival report. callBackOnOffMsg then runs on this
						// listener thread, so the notification does not wait for it.
						mHandler.obtainMessage(0, msgBean).sendToTarget();
						
						callBackOnOffMsg(msgBean);

					} else {
						System.out
								.println("go push stop!-------------------------------");
					}
				}

				System.out.println("msg===" + msg + "mid===" + mid + "gid==="
						+ pid);

			}

			@Override
			public void onOfflineMessage(ArrayList<ClientMessage> messages) { // 离线消息

				System.out.println("C_onOfflineMessage-------------");
				onOff = ToolUtils.getMsgOnOffStatus(PushMsgService.this);
				// the batch goes to the main thread in its message; this thread keeps off the shared fields
				ArrayList<ClientMessage> msgs = messages;
				// An offline batch is neither shown nor reported while the switch is off. Unlike
				// online messages, its ids are recorded later, by notifAdapter on the main thread.
				if (msgs.size() > 0 && onOff) {

					for (int i = 0; i < msgs.size(); i++) {
						ClientMessage message = msgs.get(i);
						MessageCenterBean msgBean = GsonUtils.getObj(message.getMsg(), MessageCenterBean.class);
						msgBean.setMsgId(message.getMid());

						callBackOnOffMsg(msgBean);
					}
					mHandler.obtainMessage(1, msgs).sendToTarget();
				}
			}

			@Override
			public void onError(Throwable e, int error_code) {

				System.out.println("error_code====" + error_code);
			}

			@Override
			public void onClose() { // 当连接被关闭时回调
				System.out
						.println("onClose-----------------------------------");
				// what 2 calls startGopush again, which takes the resetClient branch because
				// mGoPushCli already exists.
				mHandler.sendEmptyMessageDelayed(2, 10 * 1000); // 10s后重新连接推送
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {

				// The first start builds the client with -1 for both ids. Later starts reset it
				// with expire and the current mid and pid before start.
				if (mGoPushCli == null) {
					mGoPushCli = new GoPushCli(HOST, PORT, "popcorn_"
							+ DeviceUtils.getDid(PushMsgService.this), expire, -1,
							-1, mPushListener);

				} else {
					mGoPushCli.resetClient(expire, mid, pid);
				}

				mGoPushCli.start(true);
			}
		}).start();
	}

	/** 记录私信和公共消息的最大id **/
	private void getMaxMsgId(ClientMessage message) {

		long tempId = message.getMid();
		// Private and public maxima are kept apart; an id below the stored one changes neither.
		if (message.isPrivate())
			mid = Math.max(tempId, mid);
		else
			pid = Math.max(tempId, pid);
	}

	/**
	 * 通知中心回调
	 */
	private void callBackOnOffMsg(MessageCenterBean nb) {
		CallBackParameter cbp = new CallBackParameter();
		// The arrival report sends the bean's task id, not the push message id, and its action is
		// fixed at 1.
		int msgid = nb.getTaskid();
		String did = DeviceUtils.getDid(PushMsgService.this);
		int action = 1;
		int net = DeviceUtils.getNetworkType(PushMsgService.this);
		String version = DeviceUtils.getAndroidVersion(PushMsgService.this);

		cbp.setAction(action);
		cbp.setDid(did);
		cbp.setMsgid(msgid);
		cbp.setNet(net);
		cbp.setVersion(version);

		// An errno of 0 counts as success, and the result only chooses the log line.
		int errno = pd.getCallBackMsg(this, cbp,
				"http://push.example/rpc/callback/task");
		if (errno == 0)
			Log.d(TAG, "callBackOnOffMsg--------------------到达上报成功..");
		else
			Log.d(TAG, "callBackOnOffMsg--------------------到达上报失败..");
	}

	private void notifAdapter() {
		// The loop index is the notification id, so a later batch replaces notifications 0 to
		// size-1 of the earlier one.
		for (int i = 0; i < msgs.size(); i++) {
			cmsg = msgs.get(i);
			getMaxMsgId(cmsg);

			msgBean = null;
			msgBean = GsonUtils.getObj(cmsg.getMsg(), MessageCenterBean.class);

			msgBean.setMsgId(cmsg.getMid());

			notifMsg(i, msgBean);

			System.out.println("notifAdapter_msg==" + cmsg.getMsg());
			System.out.println("notifAdapter_mid==" + cmsg.getMid());
			System.out.println("notifAdapter_gid==" + cmsg.getGid());

		}
	}

	@SuppressLint("NewApi")
	private void notifMsg(int notifId, MessageCenterBean msg) {

		// A bean whose id matches the last one shown is skipped. lastId == 0 lets the first bean
		// through, and a bean with id 0 always passes, because it sets lastId back to 0.
		if (lastId != msg.getMsgId() || lastId == 0) {

			lastId = msg.getMsgId();

			if (nManager == null)
				nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notification = new Notification();

			int type = msg.getType();// 1:首页频道，2：首页某频道 3：网页 4：详情
			String title = msg.getTitle();
			String content = msg.getContent();
			int tabid = msg.getTabid(); //频道ID

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("msgbean", msg);
			bundle.putString("flag", "push");

			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Type chooses the screen to open; any other type leaves the intent without a target
			// class.
			switch (type) {
			case 1:
				intent.setClass(this, MainActivity.class);
				// The page display type changes when the notification is posted, not when it is
				// tapped.
				DataHelper.getInstance().setPageDisplayType(1);
				break;
			case 2:
				 intent.setClass(this, MainActivity.class);
				 startPageIndex(tabid);
				break;
			case 3:
				intent.setClass(this, WebViewActivity.class);
				break;
			case 4:
				intent.setClass(this, JokeDetailActivity.class);
				break;
			default:
				break;
			}

			// notifId doubles as the request code, so FLAG_CANCEL_CURRENT replaces only the
			// pending intent with the same id, and each notification keeps its own extras.
			pi = PendingIntent.getActivity(this, notifId,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			

			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = title;
			notification.defaults = Notification.DEFAULT_SOUND;//打开默认声音提醒
			notification.setLatestEventInfo(PushMsgService.this, title, content,
					pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后消失

			nManager.notify(notifId, notification);
		}
	}

	private void startPageIndex(int tabid) {

		// Tab ids 1 to 4 map to the same display type; any other id leaves it unchanged.
		switch (tabid) {
		case 1:
			DataHelper.getInstance().setPageDisplayType(1);
			break;

		case 2:
			DataHelper.getInstance().setPageDisplayType(2);
			break;

		case 3:
			DataHelper.getInstance().setPageDisplayType(3);
			break;

		case 4:
			DataHelper.getInstance().setPageDisplayType(4);
			break;

		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Online messages take a random id below 10000, so two may collide, and the later
				// one replaces the earlier.
				notifMsg(rm.nextInt(10000), (MessageCenterBean) msg.obj);
				break;

			case 1:
				msgs = (ArrayList<ClientMessage>) msg.obj;
				notifAdapter(); // 通知中心
				break;

			case 2:
				startGopush();
				break;

			default:
				break;
			}
		};
	};

}

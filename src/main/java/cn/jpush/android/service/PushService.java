/*
 * Runs as an Android service that sets up the JCoreInterface core library each time it is created
 * or started, and stops early whenever JCoreInterface.init returns false. After a successful init,
 * onCreate records the creating thread's id, builds the binder that onBind later returns, and runs
 * several core-library setup calls. onStartCommand passes an intent's action and extras on to
 * m.a().a only when both are present. Both return paths of onStartCommand give START_STICKY. All
 * log text comes from the STRINGS table, which the static initializer fills once when the class
 * loads.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.a_2;
import cn.jiguang.b.b.g;
import cn.jiguang.b.d.m;
import cn.jiguang.b.d.o;
import cn.jiguang.c.d;
import cn.jiguang.e.k;
import cn.jiguang.e.l;

public class PushService extends Service {

	/**
	 * Stays null until onCreate gets past a successful init, so if init fails, onBind hands back
	 * null.
	 */
	private cn.jiguang.android.b binder = null;

	/**
	 * Id of the thread that ran onCreate, stored only after init succeeds.
	 */
	private long threadId;

	@Override
	public IBinder onBind(Intent intent) {
		d.c(STRINGS[5], STRINGS[6]);
		// The same b.b.b.a(this) call runs in onBind, onCreate and onStartCommand, so each entry
		// point reaches it whichever one the system calls first.
		cn.jiguang.b.b.b.a(this);
		return binder;
	}

	@Override
	public void onCreate() {
		d.e(STRINGS[5], STRINGS[4]);
		d.a(STRINGS[5], STRINGS[3] + Thread.currentThread().getId());
		k timeTracker = new k();
		boolean isInited = JCoreInterface.init(this, false);
		// When init fails, the rest of setup is skipped, which leaves binder and threadId at their
		// defaults.
		if (!isInited) {
			d.h(STRINGS[5], STRINGS[1]);
			return;
		}
		cn.jiguang.b.b.b.a(this);
		threadId = Thread.currentThread().getId();
		binder = new o(this);
		cn.jiguang.e.a.p(getApplicationContext());
		cn.jiguang.b.b.e.a().a((Context) this);
		cn.jiguang.b.b.e.a().a(this);
		// An OutOfMemoryError from l.a is caught and only logged, so the service still finishes
		// creating.
		try {
			l.a(getApplicationContext(), 0L);
		} catch (OutOfMemoryError e) {
			d.g(STRINGS[5], STRINGS[0]);
		}
		timeTracker.a(STRINGS[5], STRINGS[2]);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		d.c(STRINGS[5], STRINGS[8] + Process.myPid());
		cn.jiguang.b.b.e.a().c();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		d.d(STRINGS[5], STRINGS[11] + intent + STRINGS[14] + a_2.c_2 + STRINGS[10] + g.a_4.get());
		String serviceIntentStr = null;
		Bundle bundle = null;
		k timeTracker = new k();
		cn.jiguang.b.b.b.a(this);
		// Init is repeated on every start; if it fails, the intent is not handled, but the service
		// still asks to be restarted.
		boolean isInited = JCoreInterface.init(this, false);
		if (!isInited) {
			d.h(STRINGS[5], STRINGS[9]);
			return START_STICKY;
		}
		// With START_STICKY, Android may restart the service with a null intent, so action and
		// extras stay null in that case.
		if (intent != null) {
			serviceIntentStr = intent.getAction();
			bundle = intent.getExtras();
		}
		if (null != bundle) {
			d.a(STRINGS[5], STRINGS[12] + bundle.toString());
		}

		// An intent that has an action but no extras, or extras but no action, is logged and then
		// ignored.
		if (null != serviceIntentStr && null != bundle) {
			m.a().a(this, serviceIntentStr, bundle);
		}
		timeTracker.a(STRINGS[5], STRINGS[13]);
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		d.i(STRINGS[5], STRINGS[7]);
		return super.onUnbind(intent);
	}

	/**
	 * Holds 15 entries, indices 0 to 14, all filled by the static block below before any instance
	 * method runs.
	 */
	private final static String[] STRINGS;

	static {
		String str = "";
		// stage starts at -1, so the first pass takes the default branch: it fills slot 0, then
		// moves to stage 0 and slot 1.
		int stage = -1;
		String[] decoded = new String[15];
		int slot = 0;
		outer:
		while (true) {
			char[] chars = str.toCharArray();
			int length = chars.length;
			int pos = 0;
			// each string is XOR-decoded with a repeating five-value key
			do {
				char c = chars[pos];
				// The key repeats every five characters; for example, position 7 gives 7 % 5 = 2
				// and uses the case 2 key.
				int keyIndex = pos % 5;
				int key;
				switch (keyIndex) {
					case 0:
						key = 90;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 72;
						break;
					case 3:
						key = 60;
						break;
					default:
						key = 92;
						break;
				}
				// XOR with the same key reverses itself, so each char is turned back by one pass.
				chars[pos] = (char) (key ^ c);
				pos++;
			} while (length > pos);
			// Interning makes equal strings share one instance with matching literals elsewhere.
			str = new String(chars).intern();
			// Each case stores the current text in the current slot, then sets up the next stage,
			// a fresh str and the next slot, so stage n fills slot n + 1.
			switch (stage) {
				case 0:
					decoded[slot] = str;
					stage = 1;
					str = "";
					slot = 2;
					break;
				case 1:
					decoded[slot] = str;
					stage = 2;
					str = "";
					slot = 3;
					break;
				case 2:
					decoded[slot] = str;
					stage = 3;
					str = "";
					slot = 4;
					break;
				case 3:
					decoded[slot] = str;
					stage = 4;
					str = "";
					slot = 5;
					break;
				case 4:
					decoded[slot] = str;
					stage = 5;
					str = "";
					slot = 6;
					break;
				case 5:
					decoded[slot] = str;
					stage = 6;
					str = "";
					slot = 7;
					break;
				case 6:
					decoded[slot] = str;
					stage = 7;
					str = "";
					slot = 8;
					break;
				case 7:
					decoded[slot] = str;
					stage = 8;
					str = "";
					slot = 9;
					break;
				case 8:
					decoded[slot] = str;
					stage = 9;
					str = "";
					slot = 10;
					break;
				case 9:
					decoded[slot] = str;
					stage = 10;
					str = "";
					slot = 11;
					break;
				case 10:
					decoded[slot] = str;
					stage = 11;
					str = "";
					slot = 12;
					break;
				case 11:
					decoded[slot] = str;
					stage = 12;
					str = "";
					slot = 13;
					break;
				case 12:
					decoded[slot] = str;
					stage = 13;
					str = "";
					slot = 14;
					break;
				case 13:
					decoded[slot] = str;
					// Stage 13 fills slot 14, the last one, and leaves both loops.
					break outer;
				default:
					decoded[slot] = str;
					stage = 0;
					str = "";
					slot = 1;
					break;
			}
		}
		STRINGS = decoded;
	}
}

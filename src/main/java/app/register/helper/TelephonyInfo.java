/*
 * Collects device IDs and SIM readiness for up to two SIM slots once per process and caches them
 * in a static instance. getInstance() first stores the results of the standard TelephonyManager
 * calls. It then tries the slot-indexed Gemini methods by reflection and, if either call fails,
 * the slot-indexed standard methods. The two private helpers turn any reflective failure into
 * GeminiMethodNotFoundException, which is what lets getInstance() fall back.
 */
package app.register.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class TelephonyInfo {

	private static TelephonyInfo telephonyInfo;
	private String deviceId;
	private String deviceId2;
	private boolean simReady;
	private boolean simReady2;

	private TelephonyInfo() {
	}

	public static TelephonyInfo getInstance(Context context) {

		// Only the first call fills the instance; later calls return it unchanged and ignore their
		// context.
		if (telephonyInfo == null) {
			telephonyInfo = new TelephonyInfo();

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			telephonyInfo.deviceId = tm.getDeviceId();
			telephonyInfo.deviceId2 = null;

			// A failed call throws before its assignment, so each field keeps the last value that
			// succeeded. For example, if the Gemini slot 0 call succeeds and slot 1 fails,
			// deviceId keeps the Gemini value unless the fallback's slot 0 call succeeds.
			try {
				telephonyInfo.deviceId = invokeStringMethod(context,
						"getDeviceIdGemini", 0);
				telephonyInfo.deviceId2 = invokeStringMethod(context,
						"getDeviceIdGemini", 1);
			} catch (GeminiMethodNotFoundException e) {
				e.printStackTrace();

				try {
					telephonyInfo.deviceId = invokeStringMethod(context,
							"getDeviceId", 0);
					telephonyInfo.deviceId2 = invokeStringMethod(context,
							"getDeviceId", 1);
				} catch (GeminiMethodNotFoundException e1) {
					e1.printStackTrace();
				}
			}

			telephonyInfo.simReady = tm.getSimState()
					== TelephonyManager.SIM_STATE_READY;
			telephonyInfo.simReady2 = false;

			try {
				telephonyInfo.simReady = invokeSimStateMethod(context,
						"getSimStateGemini", 0);
				telephonyInfo.simReady2 = invokeSimStateMethod(context,
						"getSimStateGemini", 1);
			} catch (GeminiMethodNotFoundException e) {
				e.printStackTrace();

				try {
					telephonyInfo.simReady = invokeSimStateMethod(context,
							"getSimState", 0);
					telephonyInfo.simReady2 = invokeSimStateMethod(context,
							"getSimState", 1);
				} catch (GeminiMethodNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}

		return telephonyInfo;
	}

	private static String invokeStringMethod(Context context,
			String methodName, int slotId) throws GeminiMethodNotFoundException {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		Class<?> telephonyClass;
		try {
			// Using the runtime class lets getMethod find public methods declared only by a
			// TelephonyManager subclass.
			telephonyClass = Class.forName(telephonyManager.getClass().getName());

			Method telephony_getDeviceId = telephonyClass.getMethod(
					methodName, int.class);
			Object ob_phone = telephony_getDeviceId.invoke(telephonyManager,
					slotId);

			// A null result is returned as null rather than treated as a failure.
			if (ob_phone != null) {
				return ob_phone.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new GeminiMethodNotFoundException(methodName);
		}
		return null;
	}

	private static boolean invokeSimStateMethod(Context context,
			String methodName, int slotId) throws GeminiMethodNotFoundException {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		Class<?> telephonyClass;
		try {
			telephonyClass = Class.forName(telephonyManager.getClass().getName());

			Method telephony_getDeviceId = telephonyClass.getMethod(
					methodName, int.class);
			Object ob_phone = telephony_getDeviceId.invoke(telephonyManager,
					slotId);

			if (ob_phone != null) {
				// The result is read as text and parsed. A non-numeric value raises
				// NumberFormatException, which the catch below turns into
				// GeminiMethodNotFoundException. Any state other than SIM_STATE_READY gives false.
				int simState = Integer.parseInt(ob_phone.toString());
				if (simState == TelephonyManager.SIM_STATE_READY) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new GeminiMethodNotFoundException(methodName);
		}
		return false;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceId2() {
		return deviceId2;
	}
}

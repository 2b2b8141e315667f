/*
 * Turns incoming string payloads into events for DYEngine.getDispatcher().
 * triggerInAppNotification forwards the raw text as a DY_SMART_ACTION event. reportSmartToServer
 * first parses the text as JSON and sends a DY_REPORT_SCRIPT_DATA_TO_SERVER event only when
 * parsing succeeds.
 */
package com.weldevex.dyjshandler;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.msgs.DYMobileBridgeMsg;
import com.weldevex.eventsdispatcher.msgs.DYReportScriptDataToServerMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class DYMobileBridge 
{
	public static void triggerInAppNotification(String notifDataJson) 
	{
		DYEngine.getDispatcher().onEvent(new DYEventMsgHolder(DYEvents.DY_SMART_ACTION, new DYMobileBridgeMsg(notifDataJson)));
		DYLogger.d(DYStrUtils.buildStr("triggerInAppNotification received data=", notifDataJson));
	}

	public static void reportSmartToServer(String dataToReport) 
	{
		DYLogger.d(DYStrUtils.buildStr("reportSmartToServer received data=", dataToReport));
		
		JSONObject json = null;
		try 
		{
			json = new JSONObject(dataToReport);
		} 
		catch (JSONException e) {}
		
		// Text that is not valid JSON leaves json null, so nothing is dispatched and only the
		// debug log above records the call.
		if (null != json)
		{
			// send message to eventsDispather
			DYEventMsgHolder eventMsgHolder = new DYEventMsgHolder(DYEvents.DY_REPORT_SCRIPT_DATA_TO_SERVER, new DYReportScriptDataToServerMsg(json));
			DYEngine.getDispatcher().onEvent(eventMsgHolder);
		}
		
	}
}

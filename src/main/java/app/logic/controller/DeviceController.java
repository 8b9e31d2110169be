/*
 * Sends device requests to the backend through the QL HTTP GET helper and reports results through
 * Listener callbacks. Each method builds a parameter map, points the helper at a path resolved by
 * HttpConfig, turns caching off and starts the connection. A reply is parsed into YYResponseData
 * before the listener is called. The uid parameter comes from the id UserController has stored, so
 * a login or createUser step has to have saved it first.
 */
package app.logic.controller;

import android.content.Context;

import app.config.http.HttpConfig;
import app.config.http.YYResponseData;
import app.logic.pojo.TYLocationInfo;
import app.utils.common.Listener;
import app.utils.managers.TYLocationManager;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.utils.network.QLHttpGet;
import org.ql.utils.network.QLHttpReply;
import org.ql.utils.network.QLHttpResult;
import org.ql.utils.network.QLHttpUtil;

public class DeviceController {

    /**
     * Activates the device with this MAC for the current user. On success the listener gets true
     * and a null message. On failure it gets false with the server's error message, or a null
     * message when the reply could not be parsed at all.
     */
    public static void deviceActivate(final Context context ,
                                final String mac ,
                                final Listener<Boolean, String> listener){

        QLHttpUtil httpUtil =  new QLHttpGet(context);
        httpUtil.setUrl(HttpConfig.getUrl("/shapi/ActivateController/activateDevice.hn"));
        HashMap<String,Object> entity=new HashMap<String,Object>();
        // getUserID must return a non-null string here, because replaceAll is called on it
        // directly and would throw before any request is sent. Quotes are stripped again even
        // though UserController saves ids without them.
        entity.put("uid", UserController.getUserID().replaceAll("\"", ""));

        entity.put("mac", mac);
        entity.put("product_key", "YOUR_PRODUCT_KEY");

        httpUtil.setEntity(entity);
        httpUtil.setUseCache(false);
        System.out.println("===="+"inininin"+"========"+UserController.getUserID().replaceAll("\"", ""));
        httpUtil.startConnection(new QLHttpResult() {

            @Override
            public void reply(QLHttpReply reply) {

                // A missing or cancelled listener gets no callback, and the reply is not parsed.
                if (listener == null || listener.isCancel()) {return;}

                String msg = null;
                YYResponseData responseData = YYResponseData.parseJsonString(reply.getReplyMsgAsString());
                // A null responseData means the reply text did not parse; msg then stays null.
                if (responseData == null || ! responseData.isSuccess()) {
                    if (responseData != null)
                        msg = responseData.getErrorMsg();
                    listener.onCallBack(false, msg);
                    return;
                }
                listener.onCallBack(true, null);
            }
        });

    }

    /**
     * Requests data records for device did, passing number, start_date and type through unchanged.
     * The listener gets the decoded list, or null with an error message on failure.
     */
    public static void getWaterData(final Context context ,int number,
                                      String did,
                                      String start_date,int type,
                                      final Listener<List<Map<String, Integer>>,String> listener){
        QLHttpUtil httpUtil =  new QLHttpGet(context);
        httpUtil.setUrl(HttpConfig.getUrl("/shapi/DataRecordController/listAirDataRecord.hn"));
        HashMap<String,Object> entity=new HashMap<String,Object>();
        entity.put("number", number);
        entity.put("did", did);
        entity.put("start_date", start_date);
        entity.put("type", type);
        entity.put("product_key", "YOUR_PRODUCT_KEY");
        httpUtil.setEntity(entity);
        httpUtil.setUseCache(false);
        httpUtil.startConnection(new QLHttpResult() {

            @Override
            public void reply(QLHttpReply reply) {

                if (listener == null || listener.isCancel()) {return;}
                String msg = null;
                System.out.println("========"+reply.getReplyMsgAsString());
                YYResponseData responseData = YYResponseData.parseJsonString(reply.getReplyMsgAsString());
                if (responseData == null || ! responseData.isSuccess()) {
                    if (responseData != null)
                        msg = responseData.getErrorMsg();
                    listener.onCallBack(null, msg);
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic type List<Map<String,
                // Integer>>, so Gson decodes the "data" field into maps of integers rather than
                // untyped objects.
                listener.onCallBack(responseData.parseData("data", new TypeToken<List<Map<String, Integer>>>(){}), null);
            }
        });

    }

    /**
     * Reports the device's MAC and did for the current user, together with its coordinates when
     * they are known.
     */
    public static void uploadDeviceLocation(final Context context ,String mac,
                                    String did,
                                    final Listener<Boolean,String> listener){
        QLHttpUtil httpUtil =  new QLHttpGet(context);
        httpUtil.setUrl(HttpConfig.getUrl("/shapi/DeviceController/setDeviceLocation.hn"));
        HashMap<String,Object> entity=new HashMap<String,Object>();
        entity.put("uid", UserController.getUserID().replaceAll("\"", ""));

        entity.put("mac", mac);
        entity.put("did", did);
        // When the shared location manager has no current fix (null), longitude and latitude are
        // left out and the request is sent without them.
        TYLocationInfo location = TYLocationManager.getShareLocationManager().getCurrLocationInfo();
        if (location != null) {
            entity.put("longitude", location.longitude);
            entity.put("latitude", location.latitude);
        }

        httpUtil.setEntity(entity);
        httpUtil.setUseCache(false);
        httpUtil.startConnection(new QLHttpResult() {

            @Override
            public void reply(QLHttpReply reply) {

                if (listener == null || listener.isCancel()) {return;}



            }
        });

    }

}

/*
 * Builds request maps for the car backend and hands each one to HttpRequestProxy together with a
 * URL, an identifier string and the caller's AHttpCallBack; no method here waits for or reads a
 * response. Every URL joins ServerKeys.getHostAndPort() with a "/v1.0/car/..." path. getCarList,
 * getCarState, bind, setting and confirmAuthCar take the user's id and token from their arguments,
 * while the other methods that send them read the user and the connected device's mac from
 * SessionManager at call time. Reads use get, binding and deputy-owner changes use post, setting
 * and info edits use put, and removals use delete; every post and put passes a trailing 1 and
 * every delete a trailing 0.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarApi {

    public static final String CAR = "car";

    /**
     * 获取车辆列表
     * @param userInfo
     * @param aHttpCallBack
     */
    public static void getCarList(UserInfo userInfo, AHttpCallBack aHttpCallBack){
        // Sends only userId and token; the proxy receives the fixed identifier "getCarList".
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/all";

        Map<String, Object> request = new HashMap<>();
        // userInfo must be non-null, since its id and token are read directly.
        request.put("userId", userInfo.getId());
        request.put("token", userInfo.getToken());
        HttpRequestProxy.getInstance().get(url, "getCarList", request, null, aHttpCallBack);
    }

    /**
     * 获取车辆列表，使用指定的请求标识
     * @param userInfo
     * @param tag
     * @param aHttpCallBack
     */
    public static void getCarList(UserInfo userInfo, String tag, AHttpCallBack aHttpCallBack){
        // Builds the same request as the overload above; only the identifier differs, taken from
        // tag so that separate list requests can carry distinct identifiers.
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/all";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", userInfo.getId());
        request.put("token", userInfo.getToken());
        HttpRequestProxy.getInstance().get(url, tag, request, null, aHttpCallBack);
    }

    /**
     *
     * @param userId
     * @param token
     * @param mac
     * @param type
     * @param aHttpCallBack
     */
    public static void getCarState(String userId, String token, String mac, String type, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/state";

        Map<String, Object> request = new HashMap<>();
        // All four values are stored as given; a null argument becomes a null map value rather
        // than being skipped.
        request.put("userId", userId);
        request.put("token", token);
        // The four-argument overload below leaves "type" out entirely.
        request.put("mac", mac);
        request.put("type", type);

        HttpRequestProxy.getInstance().get(url, "getCarState", request, null, aHttpCallBack);
    }

    public static void getCarState(String userId, String token, String mac, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/state";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", userId);
        request.put("token", token);
        request.put("mac", mac);

        HttpRequestProxy.getInstance().get(url, "getCarState", request, null, aHttpCallBack);
    }

    /**
     * 绑定车
     * @param userId
     * @param token
     * @param brand
     * @param brandId
     * @param type
     * @param typeId
     * @param year
     * @param yearId
     * @param carNum
     * @param storeName
     * @param mac
     * @param aHttpCallBack
     */
    public static void bind(final String userId, final String token, final String brand, final int brandId,
                            final String type, final int typeId, final String year, final int yearId,
                            final String carNum, final String storeName, final String mac, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/bind";

        Map<String, Object> request = new HashMap<>();
        // Each name is sent alongside its numeric id, brand with brandId, type with typeId and
        // year with yearId, so both halves of every pair go out in one post.
        request.put("userId", userId);
        request.put("token", token);
        request.put("brand", brand);
        request.put("brandId", brandId);
        request.put("type", type);
        request.put("typeId", typeId);
        request.put("year", year);
        request.put("yearId", yearId);
        request.put("carNum", carNum);
        request.put("storeName", storeName);
        request.put("mac", mac);

        HttpRequestProxy.getInstance().post(url, "bind", request, null, aHttpCallBack, 1);
    }

    /**
     * 解绑定车辆
     * @param mac
     * @param aHttpCallBack
     */
    public static void unBind(String mac, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/bind";

        Map<String, Object> request = new HashMap<>();
        // The session lookups run afresh on every call; a null user or a null connected device
        // throws NullPointerException here before any request is sent, and the same holds for
        // every method below that reads SessionManager.
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", mac);

        // Shares the bind path but uses delete, and only the mac plus the session user identify
        // which binding to remove.
        HttpRequestProxy.getInstance().delete(url, "unBind", request, null, aHttpCallBack, 0);
    }

    public static void getCarType(int brandId, int typeId, AHttpCallBack aHttpCallBack){

        // The ids travel in the path instead of the map, e.g. brandId 12 and typeId 5 give
        // ".../v1.0/car/type/12/5"; the request map stays empty.
        String url = ServerKeys.getHostAndPort() + "/v1.0/car/type/"+brandId+"/"+typeId;

        HashMap<String, Object> request = new HashMap<>();

        HttpRequestProxy.getInstance().get(url, "getCarType", request, null, aHttpCallBack);
    }

    /**
     * 常规设置
     * @param userId
     * @param token
     * @param mac
     * @param aHttpCallBack
     */
    public static void setting(String userId, String token, String mac, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", userId);
        request.put("token", token);
        request.put("mac", mac);

        // Reads settings with get on the same "/car/setting" path that the single-value setters
        // below write to with put.
        HttpRequestProxy.getInstance().get(url, "setting", request, null, aHttpCallBack);
    }

    /**
     * 常规设置
     * @param bluetoothShake
     * @param aHttpCallBack
     */
    public static void bluetoothShake(int bluetoothShake, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // Only the one changed setting is added beside userId, token and mac, so the map holds no
        // other setting values.
        request.put("bluetoothShake", bluetoothShake);

        HttpRequestProxy.getInstance().put(url, "bluetoothShake", request, null, aHttpCallBack, 1);
    }
    /**
     * 常规设置
     * @param voiceWarn
     * @param aHttpCallBack
     */
    public static void voiceSet(int voiceWarn, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("voiceWarn", voiceWarn);

        // The identifier is "voiceWarn", matching the body key rather than the method name.
        HttpRequestProxy.getInstance().put(url, "voiceWarn", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改车名
     * @param carId
     * @param aHttpCallBack
     */
    public static void changeCarName(long carId, String name, AHttpCallBack aHttpCallBack){
        // Name, plate and brand edits share this path and verb; they differ only in which keys
        // follow carId.
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/info";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("carId", carId);
        request.put("name", name);

        HttpRequestProxy.getInstance().put(url, "changeCarName", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改牌照
     * @param carId
     * @param carNum
     * @param aHttpCallBack
     */
    public static void changeCarNum(long carId, String carNum, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/info";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("carId", carId);
        // carNum uses the same key that bind sends for the plate.
        request.put("carNum", carNum);

        HttpRequestProxy.getInstance().put(url, "changeCarNum", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改车辆品牌
     * @param userCar
     * @param carId
     * @param aHttpCallBack
     */
    public static void changeCarBrand(UserCar userCar, Long carId, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/info";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("carId", carId);
        // userCar must be non-null. Its brand, type and year fields use the same keys that bind
        // sends.
        request.put("brand", userCar.getBrand());
        request.put("brandId", userCar.getBrandId());
        request.put("type", userCar.getType());
        request.put("typeId", userCar.getTypeId());
        request.put("year", userCar.getYear());
        request.put("yearId", userCar.getYearId());

        HttpRequestProxy.getInstance().put(url, "changeCarBrand", request, null, aHttpCallBack, 1);
    }
    //电子钥匙

    /**
     * 获取卡列表
     * @param aHttpCallBack
     */
    public static void getCardList(AHttpCallBack aHttpCallBack){

        // Listing cards uses the "nfc-list" path, while adding and deleting use "nfc" with post
        // and delete.
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/nfc-list";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        HttpRequestProxy.getInstance().get(url, "getCardList", request, null, aHttpCallBack);
    }

    /**
     * 添加卡
     * @param nfcName
     * @param aHttpCallBack
     */
    public static void addCard(String nfcName, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/nfc";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("nfcName", nfcName);
        // A new card is described only by its name; deleteCard later identifies a card by keyId
        // instead.
        HttpRequestProxy.getInstance().post(url, "addCard", request, null, aHttpCallBack, 1);
    }

    /**
     * 删除卡
     * @param keyId
     * @param aHttpCallBack
     */
    public static void deleteCard(String keyId, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/nfc";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // keyId picks the card to delete, sent together with the connected device's mac.
        request.put("keyId", keyId);
        HttpRequestProxy.getInstance().delete(url, "deleteCard", request, null, aHttpCallBack, 0);
    }

    /**
     * 副车主
     * @param aHttpCallBack
     */
    public static void getDeputyOwner(AHttpCallBack aHttpCallBack){

        // This path serves listing with get, adding and editing with post, and removal with
        // delete.
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/deputy-owner";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        HttpRequestProxy.getInstance().get(url, "getDeputyOwner", request, null, aHttpCallBack);
    }

    public static void deleteDeputyOwner(int provideId, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/deputy-owner";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // provideId sits at the top level of the map here, whereas setDeputyOwner nests it inside
        // deputyOwnerInfo.
        request.put("provideId", provideId);

        HttpRequestProxy.getInstance().delete(url, "deleteDeputyOwner", request, null, aHttpCallBack, 0);
    }

    /**
     * @param userId
     * @param token
     * @param provideId
     * @param state     是否同意
     * @param aHttpCallBack
     */
    public static void confirmAuthCar(String userId, String token, int provideId, int state, AHttpCallBack aHttpCallBack){
        // Takes userId and token as arguments and sends no mac; the state argument goes out under
        // the key "status".
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/deputy-owner/answer";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", userId);
        request.put("token", token);
        request.put("provideId", provideId);
        request.put("status", state);

        HttpRequestProxy.getInstance().post(url, "confirmAuthCar", request, null, aHttpCallBack, 1);
    }

    /**
     * 添加副车主
     * @param type
     * @param time
     * @param phone
     * @param aHttpCallBack
     */
    public static void addDeputyOwner(int type, long time, String phone, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/deputy-owner";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // deputyOwnerInfo is a JSONObject nested inside the flat map; how it is serialized is left
        // to HttpRequestProxy.
        JSONObject deputyOwnerInfo = new JSONObject();
        try{
            deputyOwnerInfo.put("time", time);
            // permissionLevel is fixed at 3 for every new deputy owner, and phone is added only
            // when type is 1, e.g. type 2 yields {"time":..., "permissionLevel":3}.
            deputyOwnerInfo.put("permissionLevel", 3);
            if(type == 1){
                deputyOwnerInfo.put("phone", phone);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The nested object is added even when a JSONException stopped it part way; the exception
        // is only printed.
        request.put("deputyOwnerInfo", deputyOwnerInfo);
        request.put("type", type);

        HttpRequestProxy.getInstance().post(url, "addDeputyOwner", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改副车主
     * @param type
     * @param time
     * @param provideId
     * @param aHttpCallBack
     */
    public static void setDeputyOwner(int type, long time, int permissionLevel, int provideId, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/deputy-owner";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        JSONObject deputyOwnerInfo = new JSONObject();
        try{
            // time is left out when permissionLevel is 6, e.g. level 6 with provideId 7 yields
            // {"permissionLevel":6,"provideId":7}; any other level also carries time.
            if(6 != permissionLevel){
                deputyOwnerInfo.put("time", time);
            }
            deputyOwnerInfo.put("permissionLevel", permissionLevel);
            deputyOwnerInfo.put("provideId", provideId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        request.put("deputyOwnerInfo", deputyOwnerInfo);
        // type goes at the top level beside deputyOwnerInfo, the same layout addDeputyOwner uses.
        request.put("type", type);

        HttpRequestProxy.getInstance().post(url, "setDeputyOwner", request, null, aHttpCallBack, 1);
    }

    /**
     * 常规设置
     * @param autoWindowClose
     * @param aHttpCallBack
     */
    public static void autoWindowClose(int autoWindowClose, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // Follows the single-setting pattern: one key named after the value, plus the session user
        // and mac, sent with put to the settings path.
        request.put("autoWindowClose", autoWindowClose);

        HttpRequestProxy.getInstance().put(url, "autoWindowClose", request, null, aHttpCallBack, 1);
    }

    public static void autoEngineOffTime(int autoEngineOffTime, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // The int is sent unchanged; no range check happens before the request.
        request.put("autoEngineOffTime", autoEngineOffTime);

        HttpRequestProxy.getInstance().put(url, "autoEngineOffTime", request, null, aHttpCallBack, 1);
    }

    public static void leftSeatSet(int leftSeat, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // Left and right seats use separate keys and separate methods, so changing both means two
        // put requests.
        request.put("leftSeat", leftSeat);

        HttpRequestProxy.getInstance().put(url, "leftSeatSet", request, null, aHttpCallBack, 1);
    }

    public static void rightSeatSet(int rightSeat, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("rightSeat", rightSeat);

        HttpRequestProxy.getInstance().put(url, "rightSeatSet", request, null, aHttpCallBack, 1);
    }

    /**
     * 空调
     * @param airSwitch
     * @param airVolume
     * @param airAC
     * @param airTemp
     * @param aHttpCallBack
     */
    public static void airConditionSet(int airSwitch, int airVolume, int airAC, int airTemp, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // The four air-conditioning values are grouped in one nested object, so they always go out
        // together in a single put, unlike the other setters, which each send one flat key.
        JSONObject airCondition = new JSONObject();
        try{

            airCondition.put("airSwitch", airSwitch);
            airCondition.put("airVolume", airVolume);
            airCondition.put("airAC", airAC);
            airCondition.put("airTemp", airTemp);

        }catch (Exception e){}

        request.put("airCondition", airCondition);

        HttpRequestProxy.getInstance().put(url, "airConditionSet", request, null, aHttpCallBack, 1);
    }

    public static void volumeSetting(int volumeSwitch, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // volumeSwitch is passed through as given under the same put-to-setting pattern.
        request.put("volumeSwitch", volumeSwitch);

        HttpRequestProxy.getInstance().put(url, "volumeSetting", request, null, aHttpCallBack, 1);
    }

    public static void setEngine(int engineDoor, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // The identifier "setEngine" differs from the body key engineDoor.
        request.put("engineDoor", engineDoor);

        HttpRequestProxy.getInstance().put(url, "setEngine", request, null, aHttpCallBack, 1);
    }

    public static void setLtdoor(int lfDoor, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // The four door setters differ only in body key, lfDoor, rfDoor, lrDoor and rrDoor, each
        // paired with its own identifier string.
        request.put("lfDoor", lfDoor);

        HttpRequestProxy.getInstance().put(url, "setLtdoor", request, null, aHttpCallBack, 1);
    }

    public static void setRtdoor(int rfDoor, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("rfDoor", rfDoor);

        HttpRequestProxy.getInstance().put(url, "setRtdoor", request, null, aHttpCallBack, 1);
    }

    public static void setLbdoor(int lrDoor, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("lrDoor", lrDoor);

        HttpRequestProxy.getInstance().put(url, "setLbdoor", request, null, aHttpCallBack, 1);
    }

    public static void setRbdoor(int rrDoor, AHttpCallBack aHttpCallBack){
        final String url = ServerKeys.getHostAndPort() + "/v1.0/car/setting";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        // rrDoor is sent as given with the identifier "setRbdoor", like its three sibling door
        // setters.
        request.put("rrDoor", rrDoor);

        HttpRequestProxy.getInstance().put(url, "setRbdoor", request, null, aHttpCallBack, 1);
    }
}

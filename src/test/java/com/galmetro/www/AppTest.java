package com.galmetro.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.server.Model;
import com.galmetro.server.ReplacementServer;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.IndexActivity;
import com.galmetro.www.ui.fragment.HomeFragment;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.OkHttpRequest;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * Base of the app's job tests: MyApplication as the manifest names it, the replacement server
 * in-process where server_host points (reset before each test), and the session cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "123456";
    protected static ReplacementServer server;

    @Before
    public void startServer() {
        if (server == null) server = startWhenFree();
        server.reset();
        SessionManager session = SessionManager.getInstance();
        session.setUserInfo(null);
        session.setUserCars(null);
        session.setCurrentDevice(null, null);
        session.setState(SessionManager.BLEDeviceState.DISCONNECTED);
        session.setControlType(-1);
        session.setRestartType(-1);
        // What IndexActivity does at every start, before any other screen opens.
        GeTuiUtils.initGeTui(RuntimeEnvironment.getApplication(), R.mipmap.ic_launcher, R.mipmap.ic_launcher,
                "app", MainActivity.class, MainActivity.class);
    }

    /** The Bluetooth service a test created is static: left alive it would stand in for the next test's own. */
    @After
    public void stopBluetooth() {
        if (BLEService.getBLEService() != null) BLEService.getBLEService().onDestroy();
    }

    /** A request still under way would answer into the next test (with a token the reset server no longer knows). */
    @After
    public void cancelRequests() throws Exception {
        Field request = HttpRequestProxy.class.getDeclaredField("mHttpRequest");
        request.setAccessible(true);
        Field client = OkHttpRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(request.get(HttpRequestProxy.getInstance()))).dispatcher().cancelAll();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** The port is the one server_host names; another test run on this machine may hold it for a while. */
    private static ReplacementServer startWhenFree() {
        for (int i = 0; ; i++) {
            try {
                return ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
            } catch (RuntimeException e) {
                if (i == 900) throw e;
                if (i == 0) System.out.println("port " + ReplacementServer.DEFAULT_PORT + " is busy: waiting for it");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new AssertionError(ie);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending requests finish and the main looper settle. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A registered user logged in as LoginPwdActivity leaves the session (user saved, cars loaded). */
    protected static UserInfo loginAs(String phone) {
        if (server.user(phone) == null) server.addUser(phone, PASSWORD);
        final UserInfo[] user = new UserInfo[1];
        UserApi.login(phone, PASSWORD, "test-client", new Callback() {
            @Override
            public void onSuccess(String data, String msg) {
                user[0] = GsonUtils.decodeJSON(data, UserInfo.class);
            }
        });
        waitFor(() -> user[0] != null);
        user[0].setPassWord(PASSWORD);
        DaoUtils.getInstance().getUserInfoDao().insert(user[0]);
        SessionManager.getInstance().setUserInfo(user[0]);
        loadCars();
        return user[0];
    }

    /** The car list loadCars got last (offers included; null if the server refused), as LoginPwdActivity passes it to MainActivity. */
    protected static UserCarBean cars;

    /** Loads the user's cars from the server into the session; the first becomes current. */
    protected static void loadCars() {
        cars = null;
        final boolean[] done = new boolean[1];
        CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new Callback() {
            @Override
            public void onSuccess(String json, String msg) {
                UserCarBean bean = cars = GsonUtils.decodeJSON(json, UserCarBean.class);
                SessionManager.getInstance().removeUserCar();
                for (UserCarBean.CarsBean car : bean.getCars()) {
                    SessionManager.getInstance().addUserCar(UserCar.copyFromUserCarBean(car));
                }
                if (!bean.getCars().isEmpty()) {
                    UserCarBean.CarsBean first = bean.getCars().get(0);
                    SessionManager.getInstance().setCurrentDevice(first.getMac(), first.getName());
                }
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg, String body) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** A device registered and bound to the phone's owner on the server, paid or not. */
    protected static Model.Car ownCar(String phone, String mac, boolean paid) {
        if (server.user(phone) == null) server.addUser(phone, PASSWORD);
        server.registerDevice(mac, "DFSX");
        Model.Car car = server.bindCar(mac, phone, "粤B12345");
        if (paid) car.setPaid(365);
        return car;
    }

    /** The car shared by phone with the deputy (an account made if new), for a day once in use. */
    protected static Model.Auth share(Model.Car car, String deputy, int permission) {
        synchronized (server) {
            Model.Auth a = new Model.Auth();
            a.id = 900 + server.auths.size();
            a.type = 1;
            a.permission = permission;
            a.mac = car.mac;
            a.ownerId = car.ownerId;
            a.deputyId = (server.user(deputy) == null ? server.addUser(deputy, PASSWORD) : server.user(deputy)).id;
            a.phone = deputy;
            a.intervalTime = 86400;
            a.endTime = a.startTime + 86400000L;
            server.auths.add(a);
            return a;
        }
    }

    /** The app started from its launcher icon. */
    protected static IndexActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(IndexActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** A later start: the agreement of this version was given. */
    protected static IndexActivity launchAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put("niuyao_cat_version",
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        return launch();
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The car name Home's title shows. */
    protected static String homeTitle(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString();
        return null;
    }

    /** Taps the row named so in a brand/type list (rv_data) once it has loaded. */
    protected static void pick(Activity screen, String name) {
        RecyclerView rv = screen.findViewById(R.id.rv_data);
        waitFor(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_car_name);
            if (name.contentEquals(tv.getText())) ((View) tv.getParent()).performClick();
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Request callbacks that only a test's success or failure path cares about. */
    protected abstract static class Callback extends AHttpCallBack {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(int code, String msg, String body) {
            throw new AssertionError(code + " " + msg);
        }
    }
}

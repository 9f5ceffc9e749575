/*
 * Exercises the SessionManager singleton with the GreenDao database. login() stores a user both in
 * the database and in the session; the test then drops the session copies, restores them from the
 * database the way a restart would, and checks that removeLoginInfo clears both. The helpers are
 * package-private so ParseCarStatusTest can reuse login().
 */
package com.ixvavia.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.library.utils.ApplicationUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A login kept on the phone: saved, restored at start as IndexActivity does, and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    /**
     * Every car gets permission 2, and isAdmin is asserted true while such a car is current.
     */
    static UserCar car(long id, String mac, String userId) {
        UserCar car = new UserCar();
        car.setId(id);
        car.setMac(mac);
        car.setUserId(userId);
        car.setName("car" + id);
        car.setPermission(2);
        return car;
    }

    /**
     * Initialises ApplicationUtils and the database before first use, inserts the user row, and
     * empties the session's cars so none carry over from an earlier login in the singleton.
     */
    static void login(long id) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(app);
        GreenDaoUtils.init(app);
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setPhone("13800000000");
        user.setToken("tok");
        DaoUtils.getInstance().getUserInfoDao().insert(user);
        SessionManager.getInstance().setUserInfo(user);
        SessionManager.getInstance().setUserCars(null);
    }

    @Test
    public void savedLoginIsRestoredAndClearedOnLogout() {
        login(7);
        SessionManager.getInstance().addUserCar(car(1, "AA:00:00:00:00:01", "7"));
        SessionManager.getInstance().addUserCar(car(2, "AA:00:00:00:00:02", "7"));
        // Nulling the session's user and cars leaves only the database, as after a process
        // restart; the DAO returning two cars shows that addUserCar stored them.
        SessionManager.getInstance().setUserInfo(null);
        SessionManager.getInstance().setUserCars(null);

        // restart: IndexActivity restores the last user, its cars and the current car
        SessionManager.getInstance().setUserInfo(DaoUtils.getInstance().getUserInfoDao().queryLast());
        assertTrue(SessionManager.getInstance().isLogin());
        List<UserCar> cars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        assertEquals(2, cars.size());
        for (UserCar car : cars) {
            SessionManager.getInstance().addUserCar(car);
        }
        SessionManager.getInstance().setCurrentDevice(cars.get(1).getMac(), cars.get(1).getName());
        assertEquals(2, SessionManager.getInstance().getUserCars().size());
        assertEquals("car2", DaoUtils.getInstance().getUserCarDao().queryUserCarInfo("AA:00:00:00:00:02").getName());
        assertEquals("AA:00:00:00:00:02", SessionManager.getInstance().getConnectDevice().getMac());
        assertTrue(SessionManager.getInstance().isAdmin());

        // Logout must remove the stored user and the user's cars, reset the latest-device MAC to
        // the empty string and drop the connected device.
        SessionManager.getInstance().removeLoginInfo(RuntimeEnvironment.getApplication(), Activity.class);
        assertFalse(SessionManager.getInstance().isLogin());
        assertNull(DaoUtils.getInstance().getUserInfoDao().queryLast());
        assertTrue(DaoUtils.getInstance().getUserCarDao().query("7").isEmpty());
        assertEquals("", SessionManager.getInstance().getLatestDeviceMac());
        assertNull(SessionManager.getInstance().getConnectDevice());
    }
}

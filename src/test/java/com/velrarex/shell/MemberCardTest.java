package com.velrarex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.EarnPoint;
import com.velrarex.common.model.api_object.member.EarnPointsRequest;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.main.MainActivity;
import com.velrarex.main.member.login_before.MemberLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.time.LocalDate;

/** A4: shaking the phone shows the logged-in member's card. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);

    private MainActivity start() {
        shadowOf(sensors).addSensor(accelerometer); // the phone has one
        return (MainActivity) App.launchMain();
    }

    /** Over half a second of strong acceleration, as seismic's ShakeDetector hears a shake. */
    private void shake() {
        long t = System.nanoTime();
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{18f, 14f, 20f}).setTimestamp(t += 50_000_000L).build());
        }
        App.run(1500);
    }

    private static DialogFragment card(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MemberCardDialogFragment");
    }

    /** A4: GetMemberAccount → GetMemberPoint → the card with name, spend, points, end date and the card number's barcode. */
    @Test
    public void shakeShowsTheMemberCard() throws IOException {
        MainActivity main = start();
        String user = "card" + System.nanoTime() % 1000000;
        App.login(main, user, "secret12");
        App.server().addInvoice("INV-" + user, 1600, "0d"); // HK$1,600 spent: an XB card, which shows its end date
        EarnPoint bill = new EarnPoint("INV-" + user, "1600", LocalDate.now() + "T00:00:00");
        bill.setAction("CONFIRM");
        assertEquals(0, RetrofitSingleton.getService(null).earnPoints(new EarnPointsRequest(AppUtil.getApiLanguage(), bill)).execute().body().getReturnCode());
        App.menu(main, 0);

        shake();
        assertNotNull(card(main));
        String shown = App.dialogTexts().toString();
        assertTrue(shown, shown.contains(", " + user + ","));
        assertTrue(shown, shown.contains(", 660,")); // 500 on joining + 160
        assertTrue(shown, shown.matches(".*1,?600.*"));
        assertTrue(shown, shown.contains("31.12." + (LocalDate.now().getYear() + 1)));
        assertTrue(shown, shown.matches(".*, 28\\d{11},.*"));
        assertNotNull(((ImageView) card(main).getDialog().findViewById(R.id.iv_barcode)).getDrawable());
    }

    /** A4: none for a visitor or on the Member page; XA: spend to go, no end date; shows again after closing or a new log-in. */
    @Test
    public void shakeRules() {
        MainActivity main = start();
        shake();
        assertNull(card(main));
        String user = "shake" + System.nanoTime() % 1000000;
        App.login(main, user, "secret12"); // lands on the Member page
        shake();
        assertNull(card(main));

        App.menu(main, 0);
        shake();
        assertTrue(App.dialogTexts().toString().contains("1500"));
        assertFalse(card(main).getDialog().findViewById(R.id.ll_card_end_date).isShown());
        card(main).getDialog().findViewById(R.id.tv_close).performClick();
        App.run(500);
        assertNull(card(main));
        shake();
        assertNotNull(card(main));
        card(main).dismiss();

        App.server().revokeTokens(user); // expired: the shake logs the member out
        shake();
        assertEquals(MemberLoginFragment.class, main.getTopFragment().getClass());
        App.type(main, R.id.et_login_name, user);
        App.type(main, R.id.et_login_pw, "secret12");
        App.click(main, R.id.tv_login);
        App.run(2000);
        App.menu(main, 0);
        shake();
        assertNotNull(card(main));
    }
}

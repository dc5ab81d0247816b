/*
 * Runs one long scenario through the hub's sliding menu and the screens its rows open. It airs
 * program 1004 and sets an alarm on its page. It then walks the menu pager's three items: channel
 * groups whose channels start ACTION_VIEW streams or a quality dialog, charge rows that dial
 * codes, and the alarm and settings rows. Robolectric records started activities without launching
 * them, so each one is read with getNextStartedActivity and, where the test goes on inside it,
 * built with buildActivity. The alarm set first is the row tapped later in the alarm list, so the
 * steps must keep their order.
 */
package tv.alvalia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.Helper;
import tv.alvalia.alarm.AlarmListActivity;
import tv.alvalia.alarm.AlarmSoundType;
import tv.alvalia.sidekick.SettingsActivity;
import tv.alvalia.single.SingleActivity;

/** The sliding menu: live channels and their qualities, the charge codes, the alarm list and the settings. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest extends AlvaliaRun {

    /**
     * Asks the adapter for a fresh row view at each position instead of reading the children on
     * screen, so rows scrolled out of view are read too. Every row must contain
     * channelListRowText.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.channelListRowText)).getText().toString());
        return texts;
    }

    /**
     * Passes row as both the position and the id, with a freshly built view rather than the one on
     * screen.
     */
    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void channelsStreamChargeDialsAlarmAndSettingsRowsOpenTheirScreens() throws Exception {
        airIn(1004, 120);
        BaseActivity hub = startHub();
        // an alarm for 1004, set on its page
        SingleActivity page = Robolectric.buildActivity(SingleActivity.class, SingleActivity.getIntent(hub, 1004, true, true)).setup().get();
        page.findViewById(R.id.singleFragmentAlarmButtonContainer).performClick();
        // The alarm chooser opens as the top window, and its first radio button sets the alarm.
        topWindow().findViewById(R.id.alarmChooserDialogRadio1).performClick();

        hub.findViewById(R.id.menuTextImage).performClick();
        settle(500);
        ViewPager pages = (ViewPager) hub.findViewById(R.id.slidingMenuPager);
        // The menu button opens the menu on pager item 2.
        assertEquals(2, pages.getCurrentItem());
        hub.findViewById(R.id.slidingMenuMainBroadcastContainer).performClick();
        assertEquals(0, pages.getCurrentItem());
        ListView channels = (ListView) hub.findViewById(R.id.slidingMenuChannelsList);
        assertEquals(Arrays.asList("شبکه‌های سراسری", "حرم‌ها"), texts(channels));
        // Tapping a group row replaces the list with that group's channels. Tapping channel 0 then
        // starts a stream intent directly, while channel 1 opens a dialog of qualities, and its
        // row 1 starts the low stream.
        click(channels, 0);
        assertEquals(Arrays.asList("شبکه یک", "شبکه قرآن"), texts(channels));
        click(channels, 0);
        Intent stream = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, stream.getAction());
        assertEquals(server.getBaseUrl() + "/live/ch1.m3u8", stream.getDataString());
        click(channels, 1);
        ListView qualities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.quilty_list);
        click(qualities, 1);
        assertEquals(server.getBaseUrl() + "/live/quran-low.m3u8", shadowOf(hub).getNextStartedActivity().getDataString());
        ShadowDialog.getLatestDialog().dismiss();
        // The sub header returns the list to the groups. After settle(1200), row 1 opens the
        // second group, which holds a single channel.
        hub.findViewById(R.id.slidingMenuSubHeaderRoot).performClick();
        settle(1200);
        click(channels, 1);
        assertEquals(Arrays.asList("حرم امام رضا (ع)"), texts(channels));

        pages.setCurrentItem(1);
        // rows and codes are parallel arrays: row i must dial codes[i]. The trailing # of each
        // code appears percent-encoded as %23 in the tel: data string.
        int[] rows = {R.id.slidingMenuBuyChargeContainer, R.id.slidingMenuPayBillContainer, R.id.slidingMenuCreditContainer, R.id.slidingMenuSendMoneyContainer};
        String[] codes = {"*789*1188*1", "*720*3", "*720*1", "*720*4"};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            Intent call = shadowOf(hub).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + codes[i] + "%23", call.getDataString());
        }

        pages.setCurrentItem(2);
        hub.findViewById(R.id.slidingMenuMainAlarmContainer).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), opened.getComponent().getClassName());
        AlarmListActivity alarms = Robolectric.buildActivity(AlarmListActivity.class, opened).setup().get();
        settle(300);
        ListView list = (ListView) alarms.findViewById(R.id.tvProgramList);
        // Row 1 carries the alarm set above, and tapping it starts the page of program 1004.
        assertEquals(2, list.getCount());
        tap(list, 1);
        Intent program = shadowOf(alarms).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), program.getComponent().getClassName());
        assertEquals(1004, program.getIntExtra("programId", 0));
        alarms.findViewById(R.id.actionBarFragmentRightButton).performClick();
        assertTrue(alarms.isFinishing());

        hub.findViewById(R.id.slidingMenuMainSettingsContainer).performClick();
        opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // the phone can play the sounds the settings play as a sample
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        settle(500);
        // Sound is enabled by default.
        assertTrue(((CheckBox) settings.findViewById(R.id.settingsFragmentSoundCheckBox)).isChecked());
        settings.findViewById(R.id.settingsFragmentSoundSysDefaultCheckBox).performClick();
        assertEquals(AlarmSoundType.SYS_DEFAULT, Helper.getAlarmSoundType(settings));
        // Vibration is turned off, then on again, and after 1000 ms the vibrator is checked to be
        // idle.
        settings.findViewById(R.id.settingsFragmentVibratorCheckBox).performClick();
        assertFalse(Helper.getAlarmVibrateEnable(settings));
        settings.findViewById(R.id.settingsFragmentVibratorCheckBox).performClick();
        assertTrue(Helper.getAlarmVibrateEnable(settings));
        settle(1000);
        assertFalse(shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Sound is turned off and back on, and the app's default sound is then chosen; the stored
        // type follows each tap.
        settings.findViewById(R.id.settingsFragmentSoundCheckBox).performClick();
        assertFalse(Helper.getAlarmSoundEnable(settings));
        settings.findViewById(R.id.settingsFragmentSoundCheckBox).performClick();
        settings.findViewById(R.id.settingsFragmentSoundAppDefaultCheckBox).performClick();
        assertEquals(AlarmSoundType.APP_DEFAULT, Helper.getAlarmSoundType(settings));
        settings.findViewById(R.id.actionBarFragmentRightButton).performClick();
        assertTrue(settings.isFinishing());
    }
}

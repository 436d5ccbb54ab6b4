package com.synovel.shop.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.util.SettingsManager;
import com.synovel.bear.R;
import com.synovel.shop.data.StatisticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private Host host;

    @After
    public void logOut() {
        SettingsManager.getSettings().edit().clear().commit();
    }

    private void run(String... steps) {
        for (String s : steps) {
            host.step(s);
        }
    }

    private <T extends Fragment> T page(Class<T> cls, String rankingType) {
        StatisticsRankingActivity a = (StatisticsRankingActivity) host.top();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (rankingType == null || rankingType.equals(((RankingFragment) f).mRankingType))) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName() + " " + rankingType);
    }

    /** Header text of the ranking tab of this type ("0" verified, "2" joined, "1" used). */
    private String header(String type, int id) {
        return ((TextView) page(RankingFragment.class, type).rankingHeader.findViewById(id)).getText().toString();
    }

    private StatisticsManager.CompanyInfo summary() {
        return (StatisticsManager.CompanyInfo) page(StatisticsFragment.class, null).mListManager.getList().iterator().next();
    }

    @Test
    public void statisticsListSummaryTodayYesterdayAndOlderDays() {
        host = MoneyTest.logIn("13800000003", "tap group_statistics");
        String screen = host.screen();
        assertTrue(screen.contains("statistics_verified TextView \"验证\""));
        assertTrue(screen.contains("statistics_date AppCompatTextView \"　汇总　\"\n"
                + "                        statistics_verified AppCompatTextView \"　11　\"\n"
                + "                        statistics_entries AppCompatTextView \"　24　\"\n"
                + "                        statistics_used AppCompatTextView \"　2/6　\""));
        assertTrue(screen.contains("\"今天\"") && screen.contains("\"昨天\""));
        int before = screen.split("statistics_date AppCompat").length;
        run("pull ptrList up");
        assertTrue(host.screen().split("statistics_date AppCompat").length > before);
    }

    @Test
    public void rankingsHaveATabEachWithTheirHeaderAndTopThree() {
        host = MoneyTest.logIn("13800000003", "tap group_ranking");
        ViewPager pager = (ViewPager) host.find("pager");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("好友参与", pager.getAdapter().getPageTitle(1));
        assertEquals("1", header("0", R.id.my_ranking));
        assertEquals("11", header("0", R.id.my_count));
        assertEquals("参与次数: ", header("2", R.id.my_type));
        assertEquals("24", header("2", R.id.my_count));
        assertEquals("2", header("1", R.id.my_count_true));
        ListView list = page(RankingFragment.class, "0").mList;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rank = (TextView) list.getChildAt(i).findViewById(R.id.ranking);
            if (rank != null) {
                boolean top = Integer.parseInt(rank.getText().toString()) <= 3;
                assertEquals(top, rank.getBackground() instanceof BitmapDrawable);
            }
        }
        run("tap 好友使用");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void filtersReloadWhatIsShown() {
        host = MoneyTest.logIn("13800000003", "tap group_ranking", "tap 好友参与", "tap filter_company", "tap 悦享咖啡");
        assertEquals("7", header("2", R.id.my_count));
        assertEquals("2", header("0", R.id.my_count));
        run("tap filter_range", "tap 本月");
        assertEquals("1", header("0", R.id.my_count));
        assertEquals(1, ((ViewPager) host.find("pager")).getCurrentItem());
        run("back", "tap group_statistics", "tap filter_company", "tap 悦享咖啡");
        assertEquals("2", summary().verify);
        run("tap filter_sale", "tap 开业酬宾八折");
        assertEquals("0", summary().verify);
        run("start com.synovel.shop.ui.StatsActivity", "tap current_month");
        assertEquals("current_month", ShadowToast.getTextOfLatestToast());
        run("menu stats_hint");
        assertEquals("stats hint", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutVerifyPermissionNoVerifiedColumnNorVerifyRanking() {
        host = MoneyTest.logIn("13800000006", "tap group_statistics");
        assertFalse(host.screen().contains("statistics_verified"));
        run("back", "tap group_ranking");
        ViewPager pager = (ViewPager) host.find("pager");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2", header("2", R.id.my_ranking));
    }
}

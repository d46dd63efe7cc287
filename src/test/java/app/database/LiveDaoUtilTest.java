/*
 * Robolectric tests of LiveDaoUtil's favourites, history, lock, subscription and LiveVideo tables.
 * Each test builds ChannelListBean lists through channel and list, calls the LiveDaoUtil writers,
 * and checks the readers, sometimes through DbManager's DAO session. The io scheduler is swapped
 * for the trampoline, so writes finish before the next assertion. The plugin is reset after each
 * test.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.TagListBean;
import com.brivetor.stv.live.database.LiveVideo;
import com.brivetor.stv.live.database.LiveVideoLock;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database rules that favourites, watch history, channel locks and subscriptions rest on. */
@RunWith(RobolectricTestRunner.class)
public class LiveDaoUtilTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the whole class, before any test.
        Host.startServers();
    }

    @Before
    public void setUp() {
        // the writes run on the io scheduler: run them in place
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Host.newProcess runs before every test.
        Host.newProcess();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Each channel gets two links, LIVE then PLAYBACK, with urls built from the id, and a single
     * tag with id "11".
     */
    private static ChannelListBean channel(String id, String proType) {
        ChannelListBean bean = new ChannelListBean();
        bean.setId(id);
        bean.setName("Channel " + id);
        bean.setProType(proType);
        ArrayList<LinksBean> links = new ArrayList<>();
        for (String mediaType : new String[]{"LIVE", "PLAYBACK"}) {
            LinksBean link = new LinksBean();
            link.setHttpurl("http://127.0.0.1/" + mediaType + "/" + id);
            link.setMediaType(mediaType);
            link.setCodec("h264");
            link.setServer("127.0.0.1");
            link.setFilmid(id);
            links.add(link);
        }
        bean.setLinks(links);
        TagListBean tag = new TagListBean();
        tag.setId("11");
        bean.setTagList(new ArrayList<>(Arrays.asList(tag)));
        return bean;
    }

    private static ArrayList<ChannelListBean> list(ChannelListBean... channels) {
        return new ArrayList<>(Arrays.asList(channels));
    }

    @Test
    public void historyKeepsOneRowPerChannelWithItsLinksAndNoAdultChannel() {
        // 1001 has proType "1" and 1010 has proType "2", the one the history must leave out.
        ArrayList<ChannelListBean> data = list(channel("1001", "1"), channel("1010", "2"));
        // The same channel is saved at index 0 twice, then index 1 (1010) goes through
        // saveHistory. One row for 1001 and none for 1010 are expected.
        LiveDaoUtil.saveClickChannel(0, data);
        LiveDaoUtil.saveClickChannel(0, data);
        LiveDaoUtil.saveHistory(null, data, 1, "");

        ArrayList<ChannelListBean> history = LiveDaoUtil.queryHistoryAll().getChannelListBeen();
        assertEquals(1, history.size());
        assertEquals("1001", history.get(0).getId());
        assertEquals("11", history.get(0).getTagList().get(0).getId());
        assertEquals(2, history.get(0).getLinks().size());
        // Links come back in the order saved, so index 1 is the PLAYBACK link.
        assertEquals("PLAYBACK", history.get(0).getLinks().get(1).getMediaType());
        assertEquals("http://127.0.0.1/PLAYBACK/1001", history.get(0).getLinks().get(1).getHttpurl());
        assertFalse(LiveDaoUtil.isInHistory("1010"));

        LiveDaoUtil.clearWatchHistory();
        // clearWatchHistory is checked through queryLiveHisAll, a different reader from
        // queryHistoryAll above.
        assertTrue(LiveDaoUtil.queryLiveHisAll().getChannelListBeen().isEmpty());
    }

    @Test
    public void favouritesAreAddedOncePerChannelRemovedAndCleared() {
        ArrayList<ChannelListBean> data = list(channel("1001", "1"), channel("1002", "1"));
        // Adding index 0 twice yields one row, and index 1 adds 1002, for two rows in all.
        LiveDaoUtil.addFavorite(null, data, 0, true, "");
        LiveDaoUtil.addFavorite(null, data, 0, true, "");
        LiveDaoUtil.addFavorite(null, data, 1, true, "");
        assertTrue(LiveDaoUtil.isFavorite("1001"));
        assertEquals(2, LiveDaoUtil.queryFavAll().getChannelListBeen().size());

        // With false the same call removes the channel at that index.
        LiveDaoUtil.addFavorite(null, data, 0, false, "");
        assertFalse(LiveDaoUtil.isFavorite("1001"));
        LiveDaoUtil.removeFavorite("1002");
        // Both channels are gone by now, checked through queryVodFavAll.
        assertTrue(LiveDaoUtil.queryVodFavAll().getChannelListBeen().isEmpty());

        LiveDaoUtil.addFavorite(null, data, 0, true, "");
        LiveDaoUtil.clearFavorite();
        assertFalse(LiveDaoUtil.isFavorite("1001"));
    }

    @Test
    public void aChannelIsLockedOnceAndUnlocked() {
        LiveVideoLock lock = new LiveVideoLock();
        lock.setVoid("1003");
        LiveDaoUtil.addLock(lock);
        LiveVideoLock again = new LiveVideoLock();
        again.setVoid("1003");
        // A second lock for the same id must not add a row, which the DAO row count of 1 confirms.
        LiveDaoUtil.addLock(again);
        assertTrue(LiveDaoUtil.isLockChannel("1003"));
        // Both isLockChannel and isLocked are checked, on a locked and an unlocked id.
        assertFalse(LiveDaoUtil.isLocked("1004"));
        assertEquals(1, DbManager.getDaoSession().getLiveVideoLockDao().loadAll().size());

        LiveDaoUtil.unlockChannel("1003");
        assertFalse(LiveDaoUtil.isLockChannel("1003"));
    }

    /**
     * Only day, name and oneId vary between subscriptions, and the ids derived from day + oneId
     * keep each row distinct.
     */
    private static void subscribe(String day, String oneId) {
        LiveDaoUtil.addSubscribe("", 0, "http://127.0.0.1/live/1001.m3u8", "", day, "News " + oneId,
                day + oneId, day + oneId + "e", "101", "1001", "k", oneId, "1001", false, "live");
    }

    @Test
    public void subscriptionsAreKeptByDayAndPastDaysRemoved() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM-dd");
        // now comes from PlayerManager's clock, not the system clock.
        long now = app.player.PlayerManager.getInstance().getCurrentTime();
        String today = format.format(now);
        // 24 * 3600_000L is 86,400,000 ms, so yesterday is the date one day before now.
        String yesterday = format.format(now - 24 * 3600_000L);
        subscribe(today, "1");
        subscribe(today, "2");
        subscribe(yesterday, "3");
        assertEquals(2, LiveDaoUtil.queryWeekSubscribe(today).size());
        // Yesterday's subscription can still be found by oneId before the expired ones are
        // removed.
        assertEquals("News 3", LiveDaoUtil.querySubscribeByOneId("3").getName());

        LiveDaoUtil.removeExpiredSubscribe();
        // Removal drops only yesterday's row and leaves both of today's.
        assertTrue(LiveDaoUtil.queryWeekSubscribe(yesterday).isEmpty());
        assertEquals(2, LiveDaoUtil.queryWeekSubscribe(today).size());

        LiveDaoUtil.deleteSubscribeByOneId("1");
        assertEquals(1, LiveDaoUtil.queryWeekSubscribe(today).size());
    }

    @Test
    public void theLiveVideoTableIsClearedWhole() {
        LiveVideo row = new LiveVideo();
        row.setVoId("1001");
        DbManager.getDaoSession().getLiveVideoDao().insert(row);
        LiveDaoUtil.clearLiveVideoAll();
        assertEquals(0, DbManager.getDaoSession().getLiveVideoDao().count());
    }
}

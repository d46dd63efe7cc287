/*
 * Signs the shared PlayerManager in as a paid account, then calls each PlayPresenter request and
 * checks the event it posts on the RxBus. Every event type of interest is recorded into one list
 * by subscriptions made before the login, and next() waits for the earliest event of a type and
 * removes it. The tests show which call gives which event: close() a ColumnEvent, showError(id) a
 * ProgramEvent, showDialog() an EpgProgramEvent, showMessage() a SearchEvent, and so on. A type of
 * 0 marks a found answer, and 4 an unknown id or an empty result. Server result codes forced
 * through Host.server.content turn into their own events.
 */
package app.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.ColumnEvent;
import app.event.EpgEvent;
import app.event.EpgProgramEvent;
import app.event.IntEvent;
import app.event.ProgramEvent;
import app.event.SearchEvent;
import app.event.SubdeviceEvent;
import app.event.TagEvent;
import app.event.ToggleEvent;
import app.live.program.FrameColumnView;
import app.player.PlayerManager;
import app.util.RxBus;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.events.ExitAppEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content requests (columns, channels, EPG, search, tags, sub-devices, network check) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayPresenterTest {

    /**
     * Events in the order they arrive: the subscriptions add to it and next() takes from it.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Kept so tearDown can dispose every subscription, which stops the RxBus singleton from adding
     * events to a finished test's list.
     */
    private final List<Disposable> subscriptions = new ArrayList<>();
    private PlayPresenter presenter;

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Before
    public void signIn() {
        // Subscribing before the login means no answer posted during or just after sign-in is
        // missed.
        for (Class<?> type : new Class<?>[]{ColumnEvent.class, ProgramEvent.class, EpgProgramEvent.class, EpgEvent.class,
                SearchEvent.class, TagEvent.class, SubdeviceEvent.class, IntEvent.class, ToggleEvent.class, ExitAppEvent.class}) {
            // column events read from the disk cache are not the server's answers
            subscriptions.add(RxBus.getInstance().subscribe(type, e -> {
                // Only ColumnEvents are filtered by label; every other event type is kept whatever
                // posted it.
                if (!(e instanceof ColumnEvent) || "server".equals(((ColumnEvent) e).label)) {
                    events.add(e);
                }
            }));
        }
        // Any forced server result is cleared so each test starts with normal answers; tearDown
        // clears it again in case a test ends while one is forced.
        Host.server.content.forceResult(null);
        // the CMS list is static: a new application in the same test JVM starts without it
        FrameColumnView.cmsUrls.clear();
        // The account is created and set paid before the login below uses it.
        Host.server.portal.addAccount("content", "secret");
        Host.server.portal.setPaid("content", true);
        // the application's own start login (the box, unpaid) ends first
        await(() -> {
            // Waits until loginState holds a value above 1; a null value means the start login has
            // not reported yet.
            Integer state = PlayerManager.getInstance().loginState.getValue();
            return state != null && state > 1;
        });
        PlayerManager.getInstance().login("content", "secret");
        // The presenter is made only after isAvailable turns true.
        await(() -> PlayerManager.getInstance().isAvailable());
        presenter = new PlayPresenter();
    }

    @After
    public void tearDown() {
        Host.server.content.forceResult(null);
        subscriptions.forEach(Disposable::dispose);
    }

    /**
     * Checks the condition, and while it is false idles the main looper so posted work runs, then
     * sleeps 10 ms. The test fails with "timed out" once 10 s have passed. For example, a
     * condition that turns true on the third check returns after about 20 ms of sleep.
     */
    private static void await(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) {
        // Waits for an event of the type, then removes the earliest one. Two calls in a row
        // therefore read two answers in arrival order, and events of other types stay in the list
        // for their own next().
        await(() -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return (T) event;
    }

    @Test
    public void columnsAndAColumnsChannelsAreLoadedAndCached() {
        presenter.close();
        // close() answers with the column list.
        ColumnEvent columns = next(ColumnEvent.class);
        assertEquals(0, columns.type);
        assertEquals(4, columns.columnBean.getCategorysBean().getCategoryListBean().size());
        assertEquals("2", columns.columnBean.getCategorysBean().getCategoryListBean().get(3).getColumnType());
        // The column version is cached after the event is posted, so it is awaited rather than
        // read at once.
        await(() -> "1".equals(CacheManager.getInstance().getColumnVersion()));

        // showError with a column id answers with that column's channels.
        presenter.showError("102");
        ProgramEvent program = next(ProgramEvent.class);
        assertEquals(0, program.type);
        ArrayList<ChannelListBean> channels = program.channelBean.getCategorysBean().getChannelListBeen();
        assertEquals(4, channels.size());
        assertEquals("Sport One", channels.get(0).getName());
        assertEquals("PLAYBACK", channels.get(0).getLinks().get(1).getMediaType());
        // The channel list of the column is cached with its own version.
        await(() -> "1".equals(CacheManager.getInstance().getCategoryVersion("102")));

        // An unknown column gives type 4 and caches no version for that id.
        presenter.showError("999");
        assertEquals(4, next(ProgramEvent.class).type);
        assertEquals("", CacheManager.getInstance().getCategoryVersion("999"));
    }

    @Test
    public void oneDaysEpgOfAChannelAndTheCurrentEpgOfAColumn() {
        // Midnight of the day before yesterday, local time, as the start of the EPG day to fetch.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -2);
        long start = day.getTimeInMillis();
        presenter.showDialog("1001", String.valueOf(start));
        EpgProgramEvent epg = next(EpgProgramEvent.class);
        assertEquals(0, epg.type);
        List<ProgrammesBean> programmes = epg.channelEpgBean.getEpg().get(0).getProgrammes();
        assertEquals(start, Long.parseLong(programmes.get(0).getStart()));
        // The programmes cover exactly one day: the last one ends at start + 24 × 3,600,000 =
        // start + 86,400,000 ms.
        assertEquals(start + 24 * 3600_000L, Long.parseLong(programmes.get(programmes.size() - 1).getEnd()));

        // A channel id the server does not know gives type 4.
        presenter.showDialog("9999", String.valueOf(start));
        assertEquals(4, next(EpgProgramEvent.class).type);

        // setFavorite with a column id answers with the EPG now on air for the column's four
        // channels.
        presenter.setFavorite("101", true);
        EpgEvent current = next(EpgEvent.class);
        assertEquals(0, current.code);
        assertEquals(4, current.data.getEpg().size());
        long now = System.currentTimeMillis();
        for (EpgBean channel : current.data.getEpg()) {
            ProgrammesBean on = channel.getProgrammes().get(0);
            // Each channel's first programme must be the one running now: start ≤ now < end.
            assertTrue(Long.parseLong(on.getStart()) <= now && now < Long.parseLong(on.getEnd()));
        }
    }

    @Test
    public void searchFiltersByKeywordAndTagsAreSaved() {
        // showMessage runs a search for the keyword.
        presenter.showMessage("NEWS");
        SearchEvent found = next(SearchEvent.class);
        assertEquals(0, found.type);
        // The keyword matches two channels, each of which carries its category list.
        assertEquals(2, found.searchBean.getChannelList().size());
        assertNotNull(found.searchBean.getChannelList().get(0).getCatagoryList());

        presenter.showMessage("nothing");
        assertEquals(4, next(SearchEvent.class).type);

        // refreshList asks for the tags.
        presenter.refreshList();
        // nothing is cached yet: the cache answers without tags, the server with its two
        await(() -> events.stream().filter(TagEvent.class::isInstance).count() == 2);
        TagEvent first = next(TagEvent.class);
        TagEvent second = next(TagEvent.class);
        // One answer must have no tags; which one comes first is not fixed, so both orders are
        // accepted.
        assertTrue(first.tagTypesBean == null || second.tagTypesBean == null);
        assertEquals(2, (first.tagTypesBean != null ? first : second).tagTypesBean.getTagtypes().size());
    }

    @Test
    public void subDevicesAreListedAndUnbound() {
        // showContent lists the sub-devices.
        presenter.showContent();
        SubdeviceEvent devices = next(SubdeviceEvent.class);
        assertEquals(0, devices.type);
        int count = devices.subdevice.getDevices().size();
        String code = devices.subdevice.getDevices().get(0).getCode();
        String mac = devices.subdevice.getDevices().get(0).getMac();

        // saveLogin with a device's code and MAC unbinds it: type 0 the first time, 4 when the
        // device is already gone, and the next list has one device fewer.
        presenter.saveLogin(code, mac);
        assertEquals(0, next(IntEvent.class).type);
        presenter.saveLogin(code, mac);
        assertEquals(4, next(IntEvent.class).type);

        presenter.showContent();
        assertEquals(count - 1, next(SubdeviceEvent.class).subdevice.getDevices().size());
    }

    @Test
    public void serverCodesBecomeTheirEvents() {
        // With "4" forced, the column answer arrives as type 4.
        Host.server.content.forceResult("4");
        presenter.close();
        assertEquals(4, next(ColumnEvent.class).type);

        Host.server.content.forceResult("8");
        // With "8" forced, a channel request ends in an ExitAppEvent instead of a ProgramEvent.
        presenter.showError("101");
        next(ExitAppEvent.class);

        Host.server.content.forceResult("3");
        // With "3" forced, isAvailable turns false and no column event is posted at all.
        presenter.close();
        await(() -> !PlayerManager.getInstance().isAvailable());
        assertFalse(events.stream().anyMatch(ColumnEvent.class::isInstance));
    }

    @Test
    public void networkCheckReportsTheConnection() {
        // hideContent runs the network check; toggled is true when the connection is reported up.
        presenter.hideContent();
        assertTrue(next(ToggleEvent.class).toggled);
    }
}

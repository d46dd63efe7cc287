/*
 * Robolectric tests of CacheManager over ACacheStore. Each test nulls both singletons and the
 * static flags, so it starts from a fresh manager on the same disk directory. The tests collect
 * the ColumnEvent, ProgramClickEvent and TagEvent posts from RxBus into events, in arrival order.
 * Saves run in place on the trampoline, and loads deliver their events only after the main looper
 * is idled.
 */
package app.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.ColumnEvent;
import app.event.ProgramClickEvent;
import app.event.TagEvent;
import app.util.ACacheStore;
import app.util.RxBus;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.CategoryBean;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.TagTypesBean;
import com.brivetor.stv.live.bean.TagTypesListBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The disk caches (ACacheStore) behind CacheManager: columns, each column's channels, tags and content versions. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final List<Object> events = new ArrayList<>();
    private final List<Disposable> subscriptions = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // a new application: a new store and manager
        ACacheStore.INSTANCE = null;
        CacheManager.instance = null;
        // Left true from an earlier test, the first loadCachedColumn here could post nothing.
        CacheManager.columnCached = false;
        CacheManager.isdbDisabled = false;
        for (Class<?> type : new Class<?>[]{ColumnEvent.class, ProgramClickEvent.class, TagEvent.class}) {
            // Each subscription appends every posted event of its type to events.
            subscriptions.add(RxBus.getInstance().subscribe(type, events::add));
        }
    }

    @After
    public void tearDown() {
        // Disposing keeps later tests' posts out of this instance's list.
        subscriptions.forEach(Disposable::dispose);
        RxJavaPlugins.reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Column ids run from "101" upward, so columns(5) gives ids 101 to 105, all of type "1".
     */
    private static ColumnBean columns(int count) {
        List<CategoryListBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CategoryListBean column = new CategoryListBean();
            column.setId(String.valueOf(101 + i));
            column.setName("Column " + i);
            column.setColumnType("1");
            list.add(column);
        }
        CategoryBean category = new CategoryBean();
        category.setCategoryListBean(list);
        ColumnBean bean = new ColumnBean();
        bean.category = category;
        return bean;
    }

    @Test
    public void columnsAreCachedWithTheirVersionAndLoadedBackOnce() {
        // Saves five columns with content version "7".
        CacheManager.getInstance().saveCategory(columns(5), "7");
        assertEquals("7", CacheManager.getInstance().getColumnVersion());

        CacheManager.isdbDisabled = true;
        CacheManager.getInstance().loadCachedColumn();
        idle();
        ColumnEvent event = (ColumnEvent) events.get(0);
        assertEquals("cache", event.label);
        List<CategoryListBean> list = event.columnBean.getCategorysBean().getCategoryListBean();
        // Five columns were saved but six come back, with id "2018" at index 3.
        assertEquals(6, list.size());
        assertEquals("2018", list.get(3).getId());

        CacheManager.getInstance().loadCachedColumn();
        idle();
        // A second load posts nothing, so events still holds a single entry.
        assertEquals(1, events.size());
    }

    @Test
    public void eachColumnsChannelsAreCachedUnderItsIdAndRemoved() {
        ChannelListBean channel = new ChannelListBean();
        channel.setId("1004");
        CategorysBean category = new CategorysBean();
        category.setChannelListBeen(new ArrayList<>(List.of(channel)));
        ChannelBean bean = new ChannelBean();
        bean.category = category;
        CacheManager.getInstance().saveProgram(bean, "102");

        // Nothing is cached under "103", so only the load for "102" posts an event.
        CacheManager.getInstance().loadProgramCache("103");
        CacheManager.getInstance().loadProgramCache("102");
        idle();
        assertEquals(1, events.size());
        ProgramClickEvent event = (ProgramClickEvent) events.get(0);
        assertEquals("102", event.categoryId);
        assertEquals("1004", event.channelBean.getCategorysBean().getChannelListBeen().get(0).getId());

        CacheManager.getInstance().removeProgramCache("102");
        CacheManager.getInstance().loadProgramCache("102");
        idle();
        // After removeProgramCache the same load posts nothing, and the count stays at 1.
        assertEquals(1, events.size());
    }

    @Test
    public void filterTagsAreCachedAndLoadedBack() {
        TagTypesBean tags = new TagTypesBean();
        tags.tagtypes = new ArrayList<>(List.of(new TagTypesListBean()));
        CacheManager.getInstance().saveFilterTags(tags);
        CacheManager.getInstance().loadCachedFilterTags();
        idle();
        assertEquals(1, ((TagEvent) events.get(0)).tagTypesBean.getTagtypes().size());
    }

    @Test
    public void contentVersionsAreKeptPerColumn() {
        CacheManager cache = CacheManager.getInstance();
        cache.saveCategoryVersion("101", "3");
        cache.saveCategoryVersion("102", "4");
        assertEquals("3", cache.getCategoryVersion("101"));
        // An id with no saved version reads as "" rather than null.
        assertEquals("", cache.getCategoryVersion("103"));

        cache.removeCategoryVersion("101");
        assertEquals("", cache.getCategoryVersion("101"));
        assertEquals("4", cache.getCategoryVersion("102"));
    }

    @Test
    public void contentVersionsOfAnEarlierSessionAreReadBackAndKept() {
        CacheManager.getInstance().saveCategoryVersion("101", "3");
        // the box restarts the app: a new store and manager over the same disk
        ACacheStore.INSTANCE = null;
        CacheManager.instance = null;
        assertEquals("3", CacheManager.getInstance().getCategoryVersion("101"));

        // Saving for "102" in the new session must keep "101" from the earlier one, which the
        // second restart confirms.
        CacheManager.getInstance().saveCategoryVersion("102", "4");
        ACacheStore.INSTANCE = null;
        CacheManager.instance = null;
        assertEquals("3", CacheManager.getInstance().getCategoryVersion("101"));
        assertEquals("4", CacheManager.getInstance().getCategoryVersion("102"));
    }
}

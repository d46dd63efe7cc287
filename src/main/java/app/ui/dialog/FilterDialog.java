/*
 * Offers a two-tab filter, language and region, built from a TagTypesBean. The constructor order
 * matters: findView inflates both pages and their 4-column grids; populateTags prunes the bean in
 * place and attaches the adapters; setTab links the tabs to the ViewPager; setWindow sizes the
 * dialog. Clicking an item forwards it to the ItemActionListener and records the current page in
 * pageIndex. showTrue reopens the dialog on that page. isFocusTag, set as items are selected,
 * decides whether Up returns focus to the tab bar.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.TagListDetailBean;
import com.brivetor.stv.live.bean.TagTypesBean;
import com.brivetor.stv.live.bean.TagTypesListBean;
import com.brivetor.stv.live.view.RecyclerViewTV;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapter.FilterLanguageAdapter;
import app.adapter.FilterRegionAdapter;
import app.adapter.ViewPagerAdapter;
import c.f.a.a.x.grid.GridSpacingItemDecoration;
import app.listener.ItemActionListener;
import app.listener.ItemClickListener;
import app.util.FocusUtil;
import app.util.Logger;

public class FilterDialog extends Dialog implements ItemClickListener {
    public RecyclerViewTV regionList, languageList; // 地区，语言recyclerView，tab采用单独布局
    public FilterLanguageAdapter languageAdapter;
    public FilterRegionAdapter regionAdapter;
    public RelativeLayout rootLayout;
    public TabLayout tabLayout;// 导航栏
    public ViewPager viewPager; // 滑动容器
    
    public static int offsetX = 0;
    public static int offsetY = 0;
    
    public Context context;
    public TagTypesBean tagTypes;
    /**
     * Receives item clicks through onItemAction and Back-dismissal through onDismiss; it may be
     * null.
     */
    public ItemActionListener filterListener;
    
    // ViewPager上有哪些view，比如page1,pager2
    public ArrayList<View> pages = new ArrayList<>();
    public ArrayList<String> titleList = new ArrayList<>();
    public ViewPagerAdapter pagerAdapter;
    
    /**
     * 当前viewPager页数，为了切换时保存记忆当前的导航位置
     */
    public int pageIndex = 0;// 页面使用0，1做为索引不使用TagType的ID
    /**
     * 当前是否选中Tag ，若没有选中不允许往上切换Tab
     */
    public boolean isFocusTag = false;
    
    /**
     * tab页的个数
     */
    private static final int PAGE_SIZE = 2;
    
    public FilterDialog(Context context, TagTypesBean tagTypes, ItemActionListener listener) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_view); // 主体布局，包含tab，viewPager
        this.tagTypes = tagTypes;
        this.filterListener = listener;
        findView();
        populateTags();
        setTab();
        setWindow();
    }
    
    public final void findView() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.ly_bg);
        rootLayout.setAlpha(0.9f);
        
        tabLayout = (TabLayout) findViewById(R.id.tlMain);
        viewPager = (ViewPager) findViewById(R.id.vpMain);
        
        // Tab页子布局
        View languageView = getLayoutInflater().inflate(R.layout.filter_view_language, null);
        View regionView = getLayoutInflater().inflate(R.layout.filter_view_region, null);
        
        languageList = (RecyclerViewTV) languageView.findViewById(R.id.filter_language);
        regionList = (RecyclerViewTV) regionView.findViewById(R.id.filter_region);
        
        // 创建一个GridLayoutManager，跨度（这里是4）span 必须做参数提前插入
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 4);
        
        // The language grid uses a vertical 4-column layout. The span given to the spacing
        // decoration below must match this column count.
        GridLayoutManager mRegionLinearLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        languageList.setLayoutManager(mRegionLinearLayoutManager);
        languageList.addItemDecoration(new GridSpacingItemDecoration(4, context.getResources().getDimensionPixelSize(R.dimen._15px_in720p), true));
        // Fixed size lets RecyclerView skip relayout of the list itself when adapter contents
        // change.
        languageList.setHasFixedSize(true);

        GridLayoutManager mLanguageLinearLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        // The region grid gets the same 4-column layout and spacing as the language grid.
        regionList.setLayoutManager(mLanguageLinearLayoutManager);
        regionList.addItemDecoration(new GridSpacingItemDecoration(4, context.getResources().getDimensionPixelSize(R.dimen._15px_in720p), true));
        regionList.setHasFixedSize(true);
        
        // The language page is added first so that page index 0 is language and index 1 is region.
        pages.add(languageView);
        pages.add(regionView);
        
    }
    
    /**
     * 加入tag列表
     */
    public final void setTab(){
        // With fewer than two titles, or no tag types, no pager adapter is created and the
        // ViewPager stays empty.
        if(titleList == null || titleList.size() < PAGE_SIZE || tagTypes == null || tagTypes.getTagtypes() == null ||
                tagTypes.getTagtypes().size() <= 0){
            return;
        }
        pagerAdapter = new ViewPagerAdapter(titleList, pages);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        
        viewPager.setAdapter(pagerAdapter);
        // Linking the tabs to the pager makes tab selection and page swipes follow each other;
        // true refreshes the tabs when the adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // 第一次加载默认聚焦tag不再选中
        tabLayout.setFocusable(true);
        // The tab bar takes the initial focus, so no grid item starts selected.
        tabLayout.requestFocus();
        tabLayout.requestFocusFromTouch();
    }
    
    public void populateTags() {
        // An empty or missing bean leaves titleList empty, which in turn makes setTab return
        // early.
        if (tagTypes == null || tagTypes.getTagtypes() == null || tagTypes.getTagtypes().size() <= 0) {
            return;
        }
        // 在TagTypesListBean列表中去掉语言和地域外的数据
        Iterator<TagTypesListBean> tagType = tagTypes.getTagtypes().iterator();
        if (tagType != null) {
            while (tagType.hasNext()) {
                TagTypesListBean tagTypesListBean = tagType.next();
                
                // Only ids "2" (language) and "4" (region) are kept, and titles are added in the
                // bean's order. Other entries are removed from the passed list itself, so the
                // caller's bean is changed.
                if (tagTypesListBean != null && (tagTypesListBean.getId().equals("2") || tagTypesListBean.getId().equals("4"))) {
                    // 类型为语言和地域
                    Logger.info("FilterView", "mTagTypesBean.getTagtypes().get(i).getName()=>" + tagTypesListBean.getName());
                    titleList.add(tagTypesListBean.getName());
                }
                else {
                    // Iterator.remove is used so the list can shrink during iteration without a
                    // ConcurrentModificationException.
                    tagType.remove();
                }
            }
        }
        
        // The second pass runs over the pruned list, so it sees only the language and region
        // types.
        for (int i = 0; i < tagTypes.getTagtypes().size(); i++) {
            // 数据类型ID 2-语言;4-地域
            String tagTypeId = tagTypes.getTagtypes().get(i).getId();
            ArrayList<TagListDetailBean> list = tagTypes.getTagtypes().get(i).getTaglist();
            // A type with a null or empty tag list gets no adapter, and its grid stays blank.
            if (list != null && list.size() > 0) {
                if (tagTypeId != null && tagTypeId.equals("2")) {
                    languageAdapter = new FilterLanguageAdapter(context, list);
                    languageList.setAdapter(languageAdapter);
                    languageAdapter.setListener(this);
                }
                else if(tagTypeId != null && tagTypeId.equals("4")) {
                    regionAdapter = new FilterRegionAdapter(context, list);
                    regionList.setAdapter(regionAdapter);
                    regionAdapter.setListener(this);
                }
            }
            
        }
    }
    
    /**
     * Same as showTrue.
     */
    public void showCurrentPage() {
        showTrue();
    }

    /**
     * 显示的时候，需要定位到上次修改的那一个，语言或者是地域
     */
    public void showTrue() {
        show();
        // Focuses the first item of the remembered page; a pageIndex other than 0 or 1 focuses
        // nothing.
        if(pageIndex == 0){
            FocusUtil.focusItemAt(languageList, 0);
        }else if(pageIndex == 1){
            FocusUtil.focusItemAt(regionList, 0);
        }
        
        // index代表哪个tab页，从0开始
        viewPager.setCurrentItem(pageIndex);
        
        Logger.info("FilterView", "vpMain.getCurrentItem()=>" + viewPager.getCurrentItem());
    }
    
    public final void setWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = offsetX;
        params.y = offsetY;
        
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.windowAnimations = R.style.dialogWindowAnim;
        params.dimAmount = 0.0f;
        
        // The dim amount is zeroed in the params above and also through setDimAmount on API 14 and
        // later.
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.0f);
        }
        
        window.setAttributes(params);
    }
    
    /**
     * 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 需要判断当前选中的模式是否选中才可往上切换
        Logger.info("FilterView", "onKeyDown=>" + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back dismisses the dialog and notifies the listener; the key is still passed to
                // super.
                dismiss();
                if (filterListener != null) {
                    filterListener.onDismiss();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Focus returns to the tab bar only if the last selected item is in the first grid
                // row; otherwise Up is left to the grid.
                if(isFocusTag){
                    tabLayout.setFocusable(true);
                    tabLayout.requestFocus();
                    tabLayout.requestFocusFromTouch();
                }
                break;
            
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Whenever the language grid lacks focus (the tab bar or the region grid has it),
                // Left shows page 0 and Right shows page 1. Inside the language grid, both keys
                // move between items.
                if (viewPager != null && !languageList.hasFocus()) {
                    viewPager.setCurrentItem(0);
                }
                break;
            
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (viewPager != null && !languageList.hasFocus()) {
                    // 设置切换到最右边的地域列表中
                    viewPager.setCurrentItem(1);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
        
    }
    
    /**
     * No-op; only onItemClickDetail and onItemSelected2 act on grid events.
     */
    @Override
    public void onItemClick2(View view, String tagId) {
       
    }
    
    @Override
    public void onItemClickDetail(View view, String tagId, int tagIndex, String tagTitle) {
    	// 需要往上刷新节目列表
        if (filterListener != null) {
            // The listener refreshes content with the chosen tag before the current page is
            // remembered.
            filterListener.onItemAction(view, tagId, tagTitle);
        }
        // 记忆现在选中的导航位置，在之后的gainFocus切换中重新定位
        pageIndex = viewPager.getCurrentItem();
        Logger.info("FilterView", "onItemClick==>" + tagId + "##vpMain.setCurrentItem(1)==>" + viewPager.getCurrentItem());
       
    }
    
    @Override
    public void onItemSelected2(int areaIndex, String areaTitle) {
        // 索引0-3时允许向上聚焦导航栏
        if (areaIndex == 0 || areaIndex == 1
                || areaIndex == 2 || areaIndex == 3) {
            // Indices 0–3 are the first row of the 4-column grid. For example, index 2 sets true
            // and index 5 (second row) sets false.
            isFocusTag = true;
        }
        else {
            isFocusTag = false;
        }
        Logger.info("FilterView", "onItemFilterSelected=>" + areaIndex + "+" + areaTitle);
    }
}

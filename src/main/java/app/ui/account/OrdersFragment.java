/*
 * Loads the account's orders page by page from the "/bs/order/list" request and shows them in a
 * RecyclerView. loadPage checks the stored login details, then subscribes to requestOrders.
 * requestOrders builds a PaginationBean on an io thread and sends it as JSON through
 * PlayerManager, and the reply is parsed on the main thread. pageNum holds the last page accepted,
 * and the scroll listener asks for the page after it when the list is dragged to its end. Page 1
 * replaces the adapter's orders; later pages are appended.
 */
package app.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderAdapter;
import app.player.PlayerManager;
import app.net.device.UserManager;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.UiUtils;
import c.f.a.a.y.linear.LinearSpacingItemDecoration;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.OrderAndMessageBean;
import com.brivetor.stv.live.bean.PaginationBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Map;

public class OrdersFragment extends Fragment {

    public RecyclerView recyclerView;
    public OrderAdapter adapter;
    public String accountId;
    public String token;
    /**
     * Sent as text with every request, so 40 orders are asked for per page.
     */
    public String pageSize = "40";
    /**
     * Last page accepted from the server; it stays -1 until a first reply is accepted, so a reply
     * for page 1 always counts as new.
     */
    public int pageNum = -1;
    public int startPage = 1;
    public ImageView loadingView;
    public TextView tipsView;
    public View rootView;

    /**
     * The anonymous observer in loadPage reads and writes the fragment's state through these
     * static accessors.
     */
    public static int getPageNum(OrdersFragment fragment) {
        return fragment.pageNum;
    }

    public static TextView getTipsView(OrdersFragment fragment) {
        return fragment.tipsView;
    }

    public static RecyclerView getRecyclerView(OrdersFragment fragment) {
        return fragment.recyclerView;
    }

    public static OrderAdapter getAdapter(OrdersFragment fragment) {
        return fragment.adapter;
    }

    public static int setPageNum(OrdersFragment fragment, int pageNum) {
        fragment.pageNum = pageNum;
        return pageNum;
    }

    public static ImageView getLoadingView(OrdersFragment fragment) {
        return fragment.loadingView;
    }

    public OrdersFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter();
        // The spacing is a dimension resource, truncated to whole pixels and used for both spacing
        // arguments.
        float height = getContext().getResources().getDimension(R.dimen._40px_in720p);
        int offset = (int) height;
        recyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(offset, offset));
        recyclerView.setAdapter(adapter);
        // Scrolling down to the end of the list asks for the page after the last one accepted;
        // loadPage appends it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadPage(getPageNum(OrdersFragment.this) + 1);
                }
            }
        });
        // recyclerView was bound in onCreateView, which runs before this callback, so it is set by
        // now.
        loadPage(startPage);
    }

    /**
     * A request is made only when the stored account id is not blank, the token is not empty and
     * the "authority" preference is not 1; otherwise only a debug line is written. The account id
     * must parse as an int, or parseInt throws before anything is sent.
     */
    public final void loadPage(int pageNum) {
        accountId = UserManager.getAccountId2();
        token = PrefsUtil.getString(getActivity(), "zenroza_login_token", " ");
        int authority = PrefsUtil.getInt(getActivity(), "authority", -1);
        Logger.debug("MinHasOrdensFragment", " authority >> " + authority);
        if ((!TextUtils.isEmpty(accountId.trim()) && !TextUtils.isEmpty(token)) && authority != 1) {
            Logger.debug("MinHasOrdensFragment",
                    " accountId is ===>" + accountId + "token is ====>" + token);
            // The loading image stays visible until onNext or onError hides it.
            UiUtils.setLoadingVisible(loadingView, true);
            requestOrders(Integer.parseInt(accountId), token, String.valueOf(pageNum), pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            UiUtils.setLoadingVisible(getLoadingView(OrdersFragment.this), false);
                            OrderAndMessageBean msg = JsonUtils.fromJson(s,
                                    OrderAndMessageBean.class);
                            // only a new page with a successful result is shown
                            if (msg != null && msg.getPageNum() != getPageNum(OrdersFragment.this)
                                    && msg.getResult() == 0) {
                                getTipsView(OrdersFragment.this).setVisibility(View.GONE);
                                // A reply whose page equals pageNum counts as a repeat, so page 2
                                // arriving twice is applied once. pageNum advances even when the
                                // page carries no data.
                                setPageNum(OrdersFragment.this, msg.getPageNum());
                                getRecyclerView(OrdersFragment.this).setFocusable(true);
                                // Page 1 replaces everything shown, so loading startPage again
                                // resets the list; any other page goes after the orders already
                                // there.
                                if (msg.getPageNum() == 1) {
                                    if (msg.getData() != null) {
                                        getAdapter(OrdersFragment.this).setOrders(msg.getData());
                                    }
                                } else {
                                    if (msg.getData() != null) {
                                        getAdapter(OrdersFragment.this).addOrders(msg.getData());
                                    }
                                }
                            } else {
                                refreshLoginState();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            refreshLoginState();
                            // On failure pageNum and the list keep their previous values, so the
                            // next scroll to the end asks for the same page again.
                            UiUtils.setLoadingVisible(getLoadingView(OrdersFragment.this), false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Logger.debug("MinHasOrdensFragment",
                    " accountId is ===>" + accountId + "token is ====>" + token);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ordens, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ordens_rl);
        loadingView = (ImageView) rootView.findViewById(R.id.loading_iv);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("onHiddenChanged", "hidden >" + hidden);
        if (!hidden) {
            // The first page is reloaded only when the adapter exists, which is from
            // onActivityCreated on, and it holds no orders.
            if (adapter != null
                    &&
                    adapter.orderCount() == 0) {
                loadPage(startPage);
            }
        }
    }

    /**
     * Nothing is built or sent until the returned Observable is subscribed. The bean is created on
     * an io thread, and flatMap passes it as JSON to PlayerManager's request for "/bs/order/list"
     * with an empty entry array. The caller chooses the thread that receives the reply.
     */
    public static Observable<String> requestOrders(final int accountId, final String token, final String pageNum, final String pageSize) {
        return Observable.create(new ObservableOnSubscribe<PaginationBean>() {
            @Override
            public void subscribe(ObservableEmitter<PaginationBean> e) {
                PaginationBean paginationBean = new PaginationBean();
                paginationBean.setAccountId(accountId);
                paginationBean.setToken(token);
                paginationBean.setPageNum(pageNum);
                paginationBean.setPageSize(pageSize);
                e.onNext(paginationBean);
                e.onComplete();
            }
        }).subscribeOn(
                Schedulers.io()).flatMap(new Function<PaginationBean,
                ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(PaginationBean passport) {
                return PlayerManager
                        .getInstance()
                        .request("/bs/order/list",
                                JsonUtils.toJson(passport), new Map.Entry[0]);
            }
        });
    }


    public void refreshLoginState() {
        boolean logined = UserManager.getRemainingDays() > 0
                ? true
                : UserManager.isPaidService();
        if (!logined) {
        }
        logined = UserManager.getRemainingDays() > 0
                ? true
                : UserManager.isPaidService();
        if (!logined) {
        }
    }
}

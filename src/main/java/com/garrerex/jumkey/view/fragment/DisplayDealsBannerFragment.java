/*
 * Shows a vertical list of sale banners, each with its name, a sized banner image and a live
 * countdown to the sale's start or end. The sales come from the fragment arguments in onCreate,
 * which also records the load time that every countdown is measured from; onActivityCreated then
 * hands them to the inner adapter. Each row holder keeps its own CountDownTimer, which is
 * cancelled when the row is rebound or recycled. A tap on a row goes from the holder to
 * onBannerClick here and on to the host activity, which must implement DealAction.
 */
package com.garrerex.jumkey.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.interfaces.DealBannerAction;
import com.garrerex.jumkey.util.CustomImageView;
import com.garrerex.jumkey.util.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DisplayDealsBannerFragment extends Fragment implements DealBannerAction {
  /**
   * Durations are in milliseconds, as CountDownTimer and SystemClock use them; DAY is 86,400,000,
   * which fits well within an int.
   */
  private static final int SECOND = 1000;
  private static final int MINUTE = 60 * SECOND;
  private static final int HOUR = 60 * MINUTE;
  private static final int DAY = 24 * HOUR;

  private ArrayList<SaleItem> sales;
  /** When the sales were read; their times count from then. */
  private long loadedAt;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  private DealAction action;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if(bundle.containsKey("SALE")){
      sales = bundle.getParcelableArrayList("SALE");
    }
    loadedAt = SystemClock.elapsedRealtime();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.deals_fragment_layout, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement DealAction, or this cast throws ClassCastException when the
    // fragment attaches.
    action = (DealAction) context;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The fragment passes itself as the adapter's DealBannerAction, so row taps come back to
    // onBannerClick.
    DisplayDealsAdapter adapter = new DisplayDealsAdapter(sales,this);
    recyclerview.setAdapter(adapter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Taking the adapter away recycles every row, which cancels its countdown.
    recyclerview.setAdapter(null);
  }

  @Override public void onBannerClick(SaleItem item) {
    // Forwards the tapped sale to the host activity captured in onAttach.
    action.navigateNext(item);
  }

  public class DisplayDealsAdapter extends RecyclerView.Adapter<DisplayDealsAdapter.ViewHolder> {

    private DealBannerAction dealAction;
    private ArrayList<SaleItem> sales;

    public DisplayDealsAdapter(ArrayList<SaleItem> sales, DealBannerAction dealAction) {
      this.sales = sales;
      this.dealAction = dealAction;
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.sale_display_layout, parent, false);
      ViewHolder holder = new ViewHolder(view);
      return holder;
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      SaleItem item = sales.get(position);
      String saleName = item.getSaleName();
      if(!TextUtils.isEmpty(saleName)){
        holder.saleNameText.setText(saleName.toUpperCase());
      }
      String saleBannerUrl = item.getSaleBannerUrl();
      if(!TextUtils.isEmpty(saleBannerUrl)){
        // Asks ImageUtility for a URL sized to the banner's layout height and passes 0 for the
        // width. The height comes from the layout params the row got when it was inflated into its
        // parent.
        String sizedImageUrl = ImageUtility.getSizedImageUrl(saleBannerUrl,0,holder.imageView.getLayoutParams().height);
        Picasso.with(getActivity())
            .load(sizedImageUrl)
            .into(holder.imageView);
      }

      Long time = null;
      String saleStatus = item.getSaleStatus();
      if(!TextUtils.isEmpty(saleStatus)){
        // A "running" status shows the end countdown; any other non-empty status shows the start
        // countdown. An empty status leaves time null, so the row shows the zero text.
        if(saleStatus.equals("running")){
          holder.timerNameText.setText("SALE ENDS IN");
          time = item.getSaleEndsIn();
        }else {
          holder.timerNameText.setText("SALE STARTS IN");
          time = item.getSaleStartsIn();
        }
      }

      // Holders are reused, so the previous sale's timer is stopped before a new one starts.
      // Otherwise two timers would write to the same text.
      if(holder.timer != null) {
        holder.timer.cancel();
      }
      // The sale times are in seconds as of the load, e.g. 3600 becomes a one-hour countdown of
      // 3,600,000 ms less the time since the load, ticking every second; a row bound again goes
      // on from where it was.
      long left = time == null ? 0 : time * SECOND - (SystemClock.elapsedRealtime() - loadedAt);
      if(left > 0) {
        // Ticks once a second and writes the formatted remaining time. onFinish does nothing, so
        // the text from the last tick stays.
        holder.timer = new CountDownTimer(left, SECOND) {
          public void onTick(long millisUntilFinished) {
            if(millisUntilFinished > 0) {
              String text = constructTime(millisUntilFinished);
              holder.timerText.setText(text);
            }
          }

          public void onFinish() {
          }
        }.start();
      }else {
        holder.timerText.setText("0h 0m 0s");
      }

    }

    /**
     * Builds the text by taking whole days, hours, minutes and seconds off in turn, writing "00"
     * for a unit whose size is not exceeded. For example, 90,062,000 ms gives "1d : 1h : 1m : 2s".
     */
    private String constructTime(long millisUntilFinished) {
      StringBuilder builder = new StringBuilder("");
      long time = millisUntilFinished;
      if(time > DAY) {
        builder.append(time / DAY);
        time = time % DAY;
        builder.append("d : ");
      }else {
        builder.append("00");
        builder.append("d : ");
      }
      if(time > HOUR) {
        builder.append(time / HOUR);
        time = time % HOUR;
        builder.append("h : ");
      }else {
        builder.append("00");
        builder.append("h : ");
      }
      if(time > MINUTE) {
        builder.append(time / MINUTE);
        time = time % MINUTE;
        builder.append("m : ");
      }else {
        builder.append("00");
        builder.append("m : ");
      }
      // Unlike the other units, seconds get no "00" placeholder: with a second or less left, the
      // text ends after "m : ".
      if(time > SECOND) {
        builder.append(time / SECOND);
        time = time % SECOND;
        builder.append("s");
      }
      return builder.toString();
    }

    @Override public int getItemCount() {
      return sales.size();
    }

    /**
     * Stops the row's countdown when RecyclerView recycles it, including when onDestroyView
     * removes the adapter.
     */
    @Override public void onViewRecycled(@NonNull ViewHolder holder) {
      if(holder.timer != null) {
        holder.timer.cancel();
      }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.sale_name) TextView saleNameText;
      @BindView(R.id.timmer_text) TextView timerText;
      @BindView(R.id.timer_name_text) TextView timerNameText;
      @BindView(R.id.deals_banner) CustomImageView imageView;
      @BindView(R.id.root_view) LinearLayout rootView;

      /**
       * The countdown currently driving timerText; it stays null until the row first binds with
       * time left.
       */
      private CountDownTimer timer;

      public ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The listener is set once per holder and reads the position at tap time, so it follows
        // whatever sale the holder is bound to.
        rootView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // A tap on a row that is leaving the list (NO_POSITION) does nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            SaleItem item = sales.get(position);
            dealAction.onBannerClick(item);
          }
        });
      }
    }
  }

  /**
   * The host activity implements this to move on from a tapped sale.
   */
  public interface DealAction{
    public void navigateNext(SaleItem item);
  }
}

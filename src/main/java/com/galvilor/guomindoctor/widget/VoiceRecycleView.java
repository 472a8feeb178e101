/*
 * Shows a vertical list of voice clips, where each row holds a length label whose width grows with
 * the clip duration and an optional delete button. Callers pass the data through setData, which
 * also shows or hides the whole view, and its two-argument form sets canDel before the rows are
 * rebound. Tapping a label plays the clip through the shared MediaPlayManager singleton and
 * animates that label's left drawable. Delete buttons remove their row's item through the tag they
 * carry. Playback is stopped when the view leaves the window.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.DensityUtils;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.VoiceItem;
import com.galvilor.guomindoctor.utils.DisplayUtil;
import com.galvilor.guomindoctor.utils.MediaPlayManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecycleView extends RecyclerView {

    /**
     * Initial backing list for the adapter; setNewData replaces it, so removals go through
     * adapter.getData().
     */
    List<VoiceItem> list;
    BaseQuickAdapter adapter;
    /**
     * Read in convert, so a change only shows on rows bound after it is set.
     */
    boolean canDel = false;

    public VoiceRecycleView(Context context) {
        this(context, null);
    }

    public VoiceRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        list = new ArrayList<>();
        // A single listener shared by every delete button; it finds its item through the view tag
        // set in convert.
        OnClickListener delListener = new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Removes by object, so it relies on the tag being the very item held in the
                // adapter's data.
                adapter.getData().remove(v.getTag());
                adapter.notifyDataSetChanged();
            }
        };
        adapter = new BaseQuickAdapter<VoiceItem, BaseViewHolder>(R.layout.item_voice, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, VoiceItem item) {
                TextView voice_txt = helper.getView(R.id.voice_txt);
                voice_txt.setText(item.getVoiceLength() + "s");
                TextView voice_del = helper.getView(R.id.voice_del);
                // 按语音时长在最小宽度与可用宽度之间计算气泡宽度
                voice_txt.post(()->{
                    int containWidth = getWidth();
                    int minWidth = DensityUtils.dp2px(64);
                    int delWidth = 0;
                    if (voice_del.getVisibility() == View.VISIBLE) {
                        MarginLayoutParams params = (MarginLayoutParams) voice_del.getLayoutParams();
                        delWidth = params.getMarginEnd()+params.getMarginStart()+voice_del.getWidth();
                    }
                    containWidth = containWidth - delWidth;
                    // Up to 10 s uses the minimum width, over 60 s the full width, and lengths in
                    // between scale linearly. E.g. containWidth 1000, minWidth 200, length 35
                    // gives 200 + 800 / 50 * 25 = 600. The division by 50 truncates before the
                    // multiply.
                    if (item.getVoiceLength() <= 10) {
                        voice_txt.setWidth(minWidth);
                    } else if (item.getVoiceLength() <= 60) {
                        voice_txt.setWidth(minWidth +(containWidth - minWidth) /50 * (item.getVoiceLength() - 10));
                    } else {
                        voice_txt.setWidth(containWidth);
                    }
                });
                helper.getView(R.id.voice_txt).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        play(item.getVoiceUrl(), (TextView) v);
                    }
                });
                voice_del.setVisibility(canDel? VISIBLE: GONE);
                // The delete listener reads this tag to know which item to remove.
                voice_del.setTag(item);
                voice_del.setOnClickListener(delListener);
                helper.itemView.setTag(item);
            }
        };

        addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                super.onDraw(c, parent, state);

            }
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The first row gets no top gap, and every later row is pushed down by 12 dp.
                if (params.getViewLayoutPosition() == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, DisplayUtil.dip2px(context, 12), 0, 0);
                }
            }
        });
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setAdapter(adapter);
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
    }

    public void setData(List<VoiceItem> list) {
        // Null or empty input only hides the view; the adapter keeps its old data.
        if (list != null && list.size() > 0) {
            if(adapter != null){
                adapter.setNewData(list);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setData(List<VoiceItem> list, boolean canDel) {
        this.canDel = canDel;
        // canDel is assigned first so the rebind triggered by setData already uses it.
        setData(list);
    }

    private void play(String url, TextView voice_txt) {
        if (!TextUtils.isEmpty(url)) {
            // Stops the current clip and drops its listener before registering a new one, so an
            // older label's animation stops reacting.
            MediaPlayManager.getInstance().stop();

            MediaPlayManager.getInstance().unregisterMediaPlayListener();

            MediaPlayManager.getInstance().release();

            MediaPlayManager.getInstance().registerMediaPlayListener(new MediaPlayManager.MediaPlayListener() {

                @Override
                public void onStart(MediaPlayer mp) {
                    // Index 0 is the left compound drawable. The cast assumes the item layout
                    // gives voice_txt an AnimationDrawable there.
                    AnimationDrawable animationDrawable = (AnimationDrawable) voice_txt.getCompoundDrawables()[0];;
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }

                @Override
                public void onStop(MediaPlayer mp) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) voice_txt.getCompoundDrawables()[0];;
                    if (animationDrawable != null) {
                        // Returns to the first frame before stopping, so the icon shows its
                        // resting state.
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                    }
                }

                @Override
                public void onComplete(MediaPlayer mp) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) voice_txt.getCompoundDrawables()[0];;
                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                    }
                }
            });

            MediaPlayManager.getInstance().play(url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and unregisters so the singleton no longer calls back into labels of a
        // detached list.
        MediaPlayManager.getInstance().stop();
        MediaPlayManager.getInstance().unregisterMediaPlayListener();
    }
}

/*
 * A card that shows one recommended album, with cover, title, date, file count and a home-memory
 * tag, and opens IrAlbumInsidePageActivity when tapped. The constructor inflates
 * smart_recommend_list_item into this layout and binds its views with ButterKnife. Callers pass a
 * card with setData and optionally a SpaceToken, then call bindCard, which fills the views, loads
 * the cover through Glide and sets the click handler. The context must be a BaseActivity, since
 * init casts it and both the cover request and the click use it.
 */
package com.cn21.ecloud.ui.widget;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.IrAlbumInsidePageActivity;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.analysis.bean.RecommendCardsBean;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.RoundCornerTransform;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

public class SmartRecommendCardView extends LinearLayout {

    /**
     * The constructor's context cast to BaseActivity; used by Glide and to start the album screen.
     */
    private BaseActivity activity;

    @InjectView(R.id.recommend_card_notice_person)
    ImageView recommendCardNoticePerson;
    @InjectView(R.id.recommend_card_notice_home)
    ImageView recommendCardNoticeHome;
    @InjectView(R.id.album_content_layout)
    RelativeLayout contentLayout;
    @InjectView(R.id.album_cover)
    ImageView coverView;
    @InjectView(R.id.album_name)
    TextView albumName;
    @InjectView(R.id.album_date)
    TextView albumDate;
    @InjectView(R.id.album_file_count)
    TextView albumFileCount;
    @InjectView(R.id.album_file_count_layout)
    LinearLayout albumFileCountLayout;

    @InjectView(R.id.item_cardview)
    CardView mCardView;

    @InjectView(R.id.recommend_home_memory_tag)
    ImageView homeMemoryTag;


    /**
     * Card shown by bindCard; null until setData.
     */
    private  RecommendCardsBean.CardsBean.CardBean cardBean;

    /**
     * Used for type-2 cover URLs and passed to the opened screen; stays null if never set.
     */
    private SpaceToken spaceToken;
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smart_recommend_list_item, this, true);
        // A context that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) context;
        // Must follow inflate so the annotated ids exist as children.
        ButterKnife.inject(this);
    }

    public void setData(RecommendCardsBean.CardsBean.CardBean cardBean){
        // Nothing on screen changes until bindCard runs.
        this.cardBean=cardBean;
    }

    public SmartRecommendCardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setSpaceToken(SpaceToken spaceToken) {
        // A null token is ignored, so any earlier token stays.
        if (spaceToken != null) {
            this.spaceToken = spaceToken;
        }
    }

    public void bindCard() {
        // Without a card, the views keep whatever they showed before.
        if (null == cardBean) return;

        // Type 1 hides the home-memory tag and type 2 shows it; any other type leaves its
        // visibility as it was.
        if (cardBean.getAccountType() == 1) {
            homeMemoryTag.setVisibility(GONE);
        } else if (cardBean.getAccountType() == 2) {
            homeMemoryTag.setVisibility(VISIBLE);
        }

        // Final so the click listener can capture it; it carries type, id, name and time to the
        // next screen.
        final IRAlbum album=new IRAlbum();
        //数据结构的修整，方便记忆卡界面的传输
        album.albumType=cardBean.getCardType();
        album.cardId=cardBean.getCardId();

        album.name=cardBean.getTitle();
        album.time=cardBean.getTime();
        final int accountType = cardBean.getAccountType();
        albumName.setText(nullToEmpty(cardBean.getTitle()));
        // Made visible first, so a card of type 1 hides the date and any other type shows it
        // again.
        albumDate.setVisibility(VISIBLE);
        if(cardBean.getCardType() == 1){
            albumDate.setVisibility(GONE);
        }
        albumDate.setText(nullToEmpty(cardBean.getTime()));
        // A file count of 12 gives the text 12张.
        albumFileCount.setText(String.valueOf(cardBean.getFileCount()).concat("张"));
        // The account type decides which token, if any, goes into the cover URL.
        loadCover(cardBean.getCoverFileId(),accountType);
        contentLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent = new Intent(getContext(),IrAlbumInsidePageActivity.class);
                Bundle bundle=new Bundle();
                // The album travels in a Bundle under mIRAlbum, while the token and account type
                // are separate extras; putExtras adds the bundle's entries to the same intent.
                bundle.putSerializable("mIRAlbum", album);
                intent.putExtra("spaceToken",spaceToken);
                intent.putExtra("accountType", accountType);
                intent.putExtras(bundle);
                ToastUtils.trackEvent("smart_recommend_click_card");
                Map<String,Object> properties = new HashMap<>();
                // The card type is also sent as a property of the tracking event.
                properties.put("cardType",album.albumType);
                /**
                 * 		日志
                 */
                ToastUtils.trackEventWithProperties("BrowseSmartRecommendCardList",properties);
                activity.startActivity(intent);
            }
        });
    }

    private void loadCover(long coverFileId,int accountType) {
        String thumbUrl = "";
        // Cover id 0 or an account type other than 1 or 2 leaves thumbUrl unset; type 1 builds it
        // without a token, type 2 with spaceToken.
        if (coverFileId != 0) {
            if(accountType == 1) {
                thumbUrl = ThumbnailUrls.getThumbnailUrl(coverFileId, null);
            } else if(accountType == 2) {
                thumbUrl = ThumbnailUrls.getThumbnailUrl(coverFileId, spaceToken);
            }
        }

        // Bound to the activity, so the request follows its lifecycle.
        DrawableTypeRequest<String> coverDraw = Glide.with(activity).load(thumbUrl);
        coverDraw.placeholder(activity.getResources().getDrawable(R.drawable.bg_default_memory_album));

        //圆角通过Glide的变换设置
        coverDraw.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // CenterCrop runs first, so corners are rounded on the cropped image.
        coverDraw.transform(new CenterCrop(activity),new RoundCornerTransform(activity,4));
        // The image appears without a fade, replacing the placeholder at once.
        coverDraw.dontAnimate();
        coverDraw.into(coverView);

    }

    public String nullToEmpty(String s) {
        // Keeps setText from receiving null.
        return null == s ? "" : s;
    }
}

package com.cn21.lib.imageselector.textbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line banner that shows one of its texts at a time; next() moves to the following one.
 */
public class TextBannerView extends TextView {
    private final List<String> texts = new ArrayList<>();
    private int position;

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setDatas(List<String> datas) {
        texts.clear();
        texts.addAll(datas);
        position = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void next() {
        if (!texts.isEmpty()) {
            position = (position + 1) % texts.size();
            setText(texts.get(position));
        }
    }

    public void setItemOnClickListener(final BannerClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick(texts.isEmpty() ? null : texts.get(position), position);
            }
        });
    }
}

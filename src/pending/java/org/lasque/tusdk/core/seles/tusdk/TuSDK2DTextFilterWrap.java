/*
 * Adapts a single TuSDKText2DFilter into a FilterWrap, making it both the first and last filter of
 * the wrap, and passes text-sticker lists straight through to it.
 */
package org.lasque.tusdk.core.seles.tusdk;

import java.util.List;

import org.lasque.tusdk.core.seles.SelesContext;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.tusdk.liveSticker.TuSDKText2DFilter;
import org.lasque.tusdk.core.seles.tusdk.textSticker.TuSdkTextStickerImage;

public class TuSDK2DTextFilterWrap extends FilterWrap implements SelesParameters.TextStickerInterface
{
    private TuSDKText2DFilter liveFilter;

    protected TuSDK2DTextFilterWrap()
    {
        liveFilter = new TuSDKText2DFilter();
        this.changeOption(FilterLocalPackage.shared().option("Normal"));
        initFilter();
    }

    private void initFilter()
    {
        mFilter = liveFilter;
        mLastFilter = mFilter;
    }

    /**
     * 创建TuSDK2DTextFilterWrap
     */
    public static TuSDK2DTextFilterWrap creat()
    {
        return new TuSDK2DTextFilterWrap();
    }

    @Override
    public void addTarget(SelesContext.SelesInput newTarget, int textureLocation)
    {
        super.addTarget(newTarget, textureLocation);
    }

    public boolean equals(Object obj)
    {
        // Equality is identity only: a different wrap is never equal, even if it looks the same.
        return obj != null && obj instanceof FilterWrap && obj == this;
    }

    /**
     * 更新贴纸信息
     *
     * @param stickerList
     */
    public void updateTextStickers(List<TuSdkTextStickerImage> stickerList)
    {
        // The list is kept by reference, not copied, so later changes to it show up in following
        // frames.
        liveFilter.updateStickers(stickerList);
    }
}

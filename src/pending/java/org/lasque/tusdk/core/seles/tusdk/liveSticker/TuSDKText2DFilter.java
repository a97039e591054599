/*
 * Draws a list of text-sticker textures over each incoming frame, writing straight into the input
 * framebuffer. newFrameReady loads rotation-matched texture coordinates and calls renderToTexture,
 * which turns on blending and walks the sticker list. For each enabled sticker,
 * updateStickerMatrix derives a pixel size and centre from the display geometry and the sticker's
 * design screen size, buildMvpMatrix turns them into an orthographic model-view-projection matrix,
 * and drawSticker draws a unit quad with it. The sticker list and display rect or aspect ratio are
 * set from outside and read during rendering, and the uniform handles from onInitOnGLThread must
 * exist before any draw.
 */
package org.lasque.tusdk.core.seles.tusdk.liveSticker;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.List;

import org.lasque.tusdk.core.seles.SelesContext;
import org.lasque.tusdk.core.seles.filters.SelesFilter;
import org.lasque.tusdk.core.seles.tusdk.textSticker.TuSdkTextStickerImage;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.RectHelper;

public class TuSDKText2DFilter extends SelesFilter
{
    public static final String TUSDK_MAP_2D_VERTEX_SHADER = "" +
        "attribute vec4 position;" +
        "attribute vec4 inputTextureCoordinate;" +
        "varying vec2 textureCoordinate;" +
        "uniform mat4 uMVPMatrix;" +
        "uniform mat4 uTexMatrix;" +
        "void main()" +
        "{" +
        "    gl_Position = uMVPMatrix * position;\n" +
        "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;" +
        "}";

    /**
     * 构造函数
     */
    public TuSDKText2DFilter()
    {
        // The default fragment shader just samples the sticker texture at the transformed
        // coordinate, so colour comes unchanged from the sticker image.
        this(TUSDK_MAP_2D_VERTEX_SHADER,
            "varying highp vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main(){     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);}");
    }

    /**
     * 构造函数
     *
     * @param fragmentShaderString 片段着色器
     */
    public TuSDKText2DFilter(String fragmentShaderString)
    {
        this(TUSDK_MAP_2D_VERTEX_SHADER, fragmentShaderString);
    }

    /**
     * 构造函数
     *
     * @param vertexShaderString   顶点着色器
     * @param fragmentShaderString 片段着色器
     */
    public TuSDKText2DFilter(String vertexShaderString, String fragmentShaderString)
    {
        super(vertexShaderString, fragmentShaderString);
    }

    /** 逆时针旋转角度 */
    protected float mDeviceRadian = 0.0f;

    private RectF displayRect;
    private float displayAspectRatio;

    /**
     * rectF holds fractions of the FBO from 0 to 1, since updateStickerMatrix multiplies its edges
     * by FBO width and height; a positive displayAspectRatio takes priority when sizing the view.
     */
    public void setDisplayRect(RectF rectF, float displayAspectRatio)
    {
        displayRect = rectF;
        this.displayAspectRatio = displayAspectRatio;
    }

    private List<TuSdkTextStickerImage> stickers;

    /**
     * 更新贴纸
     *
     * @param textStickerList
     */
    public void updateStickers(List<TuSdkTextStickerImage> textStickerList)
    {
        stickers = textStickerList;
    }

    /**
     * 获取贴纸数量
     *
     * @return
     */
    protected int getStickerCount()
    {
        // A null list counts as no stickers, so renderToTexture skips blending and drawing
        // entirely.
        if (stickers == null)
        {
            return 0;
        }
        else
        {
            return stickers.size();
        }
    }

    /**
     * 顶点顺序(x, y, z, w)
     * (-0.5f, -0.5f)(0.5f, -0.5f)
     * (-0.5f, 0.5f)(0.5f, 0.5f);
     */
    protected static final float[] stickerVertices = {
        -0.5f, -0.5f, 0.0f, 1.0f,
        0.5f, -0.5f, 0.0f, 1.0f,
        -0.5f, 0.5f, 0.0f, 1.0f,
        0.5f, 0.5f, 0.0f, 1.0f,
    };

    /**
     * Holds the unit quad centred on the origin; drawSticker refills it before each draw, and the
     * MVP matrix scales and moves it onto the sticker's pixel rectangle.
     */
    private final FloatBuffer stickerVertexBuffer = buildBuffer(stickerVertices);

    /** 纹理矩阵 */
    private final float[] texMatrix = new float[16];

    /** 模型视图投影矩阵 */
    private final float[] mvpMatrix = new float[16];

    /** 纹理矩阵的uniform句柄 */
    private int texMatrixLocation;
    /** 模型视图投影矩阵的uniform句柄 */
    private int mvpMatrixLocation;

    @Override
    protected void onInitOnGLThread()
    {
        super.onInitOnGLThread();
        // Uniform handles can only be looked up after the parent has set up the program, and
        // drawSticker relies on them being set.
        texMatrixLocation = mFilterProgram.uniformIndex("uTexMatrix");
        mvpMatrixLocation = mFilterProgram.uniformIndex("uMVPMatrix");
    }

    /** 纹理坐标缓冲区 */
    private final FloatBuffer textureCoordBuffer = buildBuffer(noRotationTextureCoordinates);

    /** 渲染纹理[本地执行] -- 渲染到当前上下文，根据顶点缓存和纹理对应缓存，强制渲染 */
    @Override
    public void newFrameReady(long currentTime, int textureIndex)
    {
        if (mFirstInputFramebuffer == null) return;

        textureCoordBuffer.clear();
        // Texture coordinates are refreshed each frame to match the current input rotation.
        textureCoordBuffer.put(textureCoordinates(mInputRotation)).position(0);

        renderToTexture(stickerVertexBuffer, textureCoordBuffer);

        informTargetsAboutNewFrame(currentTime);
    }

    @Override
    protected void renderToTexture(FloatBuffer vertexBuffer, FloatBuffer textureBuffer)
    {
        runPendingOnDrawTasks();

        if (isPreventRendering())
        {
            inputFramebufferUnlock();
            return;
        }

        SelesContext.setActiveShaderProgram(mFilterProgram);

        // The output is the input framebuffer itself, so stickers are blended onto the incoming
        // frame in place rather than onto a cleared target.
        mOutputFramebuffer = mFirstInputFramebuffer;
        mOutputFramebuffer.activateFramebuffer();

        // The framebuffer is locked once more only when the next frame is wanted for image
        // capture.
        if (mUsingNextFrameForImageCapture) mOutputFramebuffer.lock();

        setUniformsForProgramAtIndex(0);

        // Blending is switched on only around the sticker draws and off again afterwards, so the
        // blend state does not carry over to later draws.
        if (getStickerCount() > 0)
        {
            // Alp Blend
            GLES20.glEnable(GLES20.GL_BLEND);

            // Draw Stickers
            drawStickers(vertexBuffer, textureBuffer);

            GLES20.glDisable(GLES20.GL_BLEND);
        }

        cacaptureImageBuffer();
    }

    private void drawStickers(FloatBuffer vertexBuffer, FloatBuffer textureBuffer)
    {
        int count = getStickerCount();
        // count is read once before the loop, so each index is checked against the current list
        // size again before get.
        for (int i = 0; i < count; i++)
        {
            if (i < stickers.size())
            {
                TuSdkTextStickerImage stickerImage = stickers.get(i);
                if (stickerImage == null)
                    continue;
                /**
                 * The major feature of premultiplied alpha:
                 glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA); =>GL_ONE, GL_ONE_MINUS_SRC_ALPHA
                 */
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                drawSticker(stickerImage, vertexBuffer, textureBuffer, -1);
            }
        }
    }

    private void drawSticker(TuSdkTextStickerImage stickerImage, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, int inputSource)
    {
        // Update Texture, Matrix
        TuSdkTextStickerImage textSticker = stickerImage;

        if (textSticker == null)
            return;
        // Disabled stickers are skipped without touching any GL state.
        if (!textSticker.isEnabled())
        {
            return;
        }
        TuSdkSize fboSize = sizeOfFBO();
        TuSdkSize imageSize = textSticker.getCurrentSize();
        // The matrix is rebuilt for every sticker because mvpMatrix and texMatrix are shared
        // fields that each call overwrites.
        updateStickerMatrix(stickerImage, fboSize, imageSize);

        vertexBuffer.clear();
        vertexBuffer.put(stickerVertices).position(0);

        // The sticker texture goes on unit 2, and the sampler uniform is pointed at that same
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textSticker.getCurrentTextureId());
        GLES20.glUniform1i(mFilterInputTextureUniform, 2);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);

        // Positions have four components (x, y, z, w) per vertex and texture coordinates have two,
        // matching the layouts of the two buffers.
        GLES20.glVertexAttribPointer(mFilterPositionAttribute, 4, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(mFilterTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        // Four vertices in strip order draw the quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void updateStickerMatrix(
        TuSdkTextStickerImage stickerImage,
        TuSdkSize fboSize,
        TuSdkSize imageSize
    )
    {
        RectF rect = displayRect;
        PointF scale = new PointF(0, 0); // 贴图
        PointF position = new PointF(0, 0);
        PointF anchor = new PointF(0, 0); // fbo左顶点位置
        PointF viewSize = new PointF(fboSize.width, fboSize.height);

        float degree = 0;
        // With no usable rect, one is derived: fitted to displayAspectRatio if that is set,
        // otherwise the whole FBO.
        if (rect == null || rect.isEmpty())
        {
            // No regional setting, directly display FBO
            // Whether setDisplayAspectRatio
            if (this.displayAspectRatio > 0)
            {
                TuSdkSize displaySize = TuSdkSize.create(fboSize);
                // The display width is the FBO height times the ratio; that aspect is fitted
                // inside the FBO, and the resulting pixel rect is turned into fractions of the FBO
                // size.
                displaySize.width = (int)(fboSize.height * displayAspectRatio);
                Rect position2 = RectHelper
                    .makeRectWithAspectRatioInsideRect(displaySize, new Rect(0, 0, fboSize.width, fboSize.height));
                rect = new RectF(
                    (float)position2.left / (float)fboSize.width,
                    (float)position2.top / (float)fboSize.height,
                    (float)position2.right / (float)fboSize.width,
                    (float)position2.bottom / (float)fboSize.height
                );
            }
            else
            {
                rect = new RectF(0, 0, 1, 1);
            }
        }

        // Calculate relative coordinates
        if (displayAspectRatio > 0)
        {
            float containerAspectRatio = (float) fboSize.width / fboSize.height;
            if (containerAspectRatio > displayAspectRatio)
            {
                viewSize.x = fboSize.height * displayAspectRatio;
                viewSize.y = fboSize.height;
            }
            else
            {
                viewSize.x = fboSize.width;
                viewSize.y = viewSize.x / displayAspectRatio;
            }
        }
        else
        {
            // Without a ratio, viewSize is the rect's share of the FBO in pixels, so rect
            // (0,0,1,1) on a 1080x1920 FBO gives 1080x1920.
            viewSize.x = fboSize.width * (rect.right - rect.left);
            viewSize.y = fboSize.height * (rect.bottom - rect.top);
        }
        anchor.x = fboSize.width * rect.left;
        anchor.y = fboSize.height * rect.top;

        // X/Y/Z/ Rotate/Scale
        degree = stickerImage.getCurrentSticker().getRotation();

        float positionX = viewSize.x;
        float positionY = viewSize.y;

        // -- 贴纸的尺寸
        scale.x = stickerImage.getCurrentSticker().getWidth();
        scale.y = stickerImage.getCurrentSticker().getHeight();

        // 贴纸的相对位置
        float pX = positionX / stickerImage.getDesignScreenSize().width;
        // pX and pY compare the view size with the screen size the sticker was designed for;
        // 1080x1920 against 540x960 gives 2 and 2.
        float pY = positionY/ stickerImage.getDesignScreenSize().height;

        // -- 贴纸的偏移位置
        float offx = stickerImage.getCurrentSticker().getOffsetX();
        float offy = stickerImage.getCurrentSticker().getOffsetY();

        // Both ratios must differ from exactly 1 for any rescaling. The larger one scales size and
        // offset alike, so a 100x50 sticker with offset (10,20) and ratio 2 becomes 200x100 at
        // offset (20,40).
        if (pX != 1.0f && pY != 1.0f)
        {
            float ratio = Math.max(pX, pY);
            scale.x *= ratio;
            scale.y *= ratio;
            offx *= ratio;
            offy *= ratio;
        }
        // position is the sticker centre in FBO pixels, half its size plus its offset, so the
        // example above gives (120, 90).
        position.x = scale.x / 2 + offx;
        position.y = scale.y / 2 + offy;

        buildMvpMatrix(fboSize, scale, position, degree);
    }

    private void buildMvpMatrix(TuSdkSize fboSize, PointF scale, PointF position, float degree)
    {
        // Projection and view matrices
        float[] projectionMatrix = new float[16];
        Matrix.setIdentityM(projectionMatrix, 0);
        // Model matrix
        float[] modelMatrix = new float[16];
        // The model matrix starts at identity, and texMatrix is reset to identity as well, so
        // texture coordinates pass through unchanged.
        Matrix.setIdentityM(modelMatrix, 0);
        // Set tex rotate matrix
        Matrix.setIdentityM(texMatrix, 0);

        // The orthographic projection maps 0..width and 0..height to clip space, so model
        // coordinates are FBO pixels, with y=0 at the bottom of clip space.
        Matrix.orthoM(
            projectionMatrix, 0, 0, fboSize.width,
            0, fboSize.height, -1, 1
        );

        // Each call post-multiplies, so vertices are scaled first, then rotated by degree degrees
        // around z about the sticker centre, then moved to position.
        Matrix.translateM(modelMatrix, 0, position.x, position.y, 0);

        if (degree != 0)
        {
            Matrix.rotateM(modelMatrix, 0, degree, 0, 0, 1);
        }

        Matrix.scaleM(
            modelMatrix, 0, // 各个方向的缩放
            scale.x, scale.y, 1
        );

        // The result is projection times model. For example, a 200x100 quad centred at (120,90) on
        // a 1080-wide FBO spans x 20..220, which maps to clip x of about -0.96..-0.59.
        Matrix.multiplyMM(
            mvpMatrix, 0, // 相乘矩阵与目标
            projectionMatrix, 0,
            modelMatrix, 0
        );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

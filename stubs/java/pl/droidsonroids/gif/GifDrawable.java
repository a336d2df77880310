// Stand-in for android-gif-drawable's GifDrawable: an animated GIF as a Drawable, decoded in Java
// (the served library decodes only with native code). It plays from the moment it is shown in a
// view, for the GIF's own number of loops unless setLoopCount changes it, and can be started,
// stopped and driven by a MediaController. A resource that is not a GIF but another image (PNG,
// JPEG) is shown as a single still frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.MediaController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable, MediaController.MediaPlayerControl {

    /**
     * Frames with no delay (or one under 20 ms) are shown for this long, as browsers do.
     */
    private static final int DEFAULT_DELAY_MS = 100;

    /**
     * One image of the GIF: where it goes on the logical screen, its colours and its LZW data.
     */
    private static class Frame {
        int x, y, width, height;
        boolean interlaced;
        int[] colors;
        int transparentIndex = -1;
        int disposal;
        int delayMs;
        int minCodeSize;
        byte[] data;
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final List<Frame> frames = new ArrayList<>();
    private final int width;
    private final int height;
    private final int intrinsicWidth;
    private final int intrinsicHeight;
    private final Bitmap bitmap;
    private int[] pixels;
    private int[] savedPixels;
    private int currentFrame = -1;

    /**
     * Number of loops to play; 0 plays forever.
     */
    private int loopCount = 1;
    private int loopsDone = 0;
    private boolean running = true;
    private boolean frameScheduled = false;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            if (!running) {
                return;
            }
            if (currentFrame == frames.size() - 1) {
                loopsDone++;
                if (loopCount != 0 && loopsDone >= loopCount) {
                    // The last frame stays on screen.
                    running = false;
                    return;
                }
                showFrame(0);
            } else {
                showFrame(currentFrame + 1);
            }
            invalidateSelf();
            scheduleNextFrame();
        }
    };

    /**
     * @throws Resources.NotFoundException when there is no such resource
     * @throws IOException                 when it is neither a GIF nor another decodable image
     */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        TypedValue value = new TypedValue();
        byte[] bytes;
        InputStream in = res.openRawResource(id, value);
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        if (bytes.length >= 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            int[] size = parse(bytes);
            if (frames.isEmpty()) {
                throw new IOException("GIF without images");
            }
            width = size[0];
            height = size[1];
            pixels = new int[width * height];
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            showFrame(0);
        } else {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Not a GIF or an image");
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        // Scaled from the resource's density to the screen's, like a bitmap resource.
        int density = value.density;
        if (density == TypedValue.DENSITY_DEFAULT) {
            density = DisplayMetrics.DENSITY_DEFAULT;
        }
        int targetDensity = res.getDisplayMetrics().densityDpi;
        if (density > 0 && density != TypedValue.DENSITY_NONE && targetDensity > 0) {
            intrinsicWidth = Math.round(width * (float) targetDensity / density);
            intrinsicHeight = Math.round(height * (float) targetDensity / density);
        } else {
            intrinsicWidth = width;
            intrinsicHeight = height;
        }
    }

    /**
     * Sets how many times the animation plays (0 = forever) and starts counting again.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = Math.max(0, loopCount);
        this.loopsDone = 0;
    }

    // ---- Animatable ----

    @Override
    public void start() {
        if (running) {
            return;
        }
        if (loopCount != 0 && loopsDone >= loopCount) {
            // A finished animation plays again from its first frame.
            loopsDone = 0;
            if (!frames.isEmpty()) {
                showFrame(0);
            }
        }
        running = true;
        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public void stop() {
        running = false;
        frameScheduled = false;
        unscheduleSelf(advance);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    // ---- MediaController.MediaPlayerControl ----

    @Override
    public void pause() {
        stop();
    }

    /**
     * Length of one loop in milliseconds; 0 for a still image.
     */
    @Override
    public int getDuration() {
        int duration = 0;
        for (Frame frame : frames) {
            duration += frame.delayMs;
        }
        return duration;
    }

    /**
     * Time in milliseconds from the start of the loop to the current frame.
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        for (int i = 0; i < currentFrame; i++) {
            position += frames.get(i).delayMs;
        }
        return position;
    }

    /**
     * Shows the frame that is on screen at the given time of the loop.
     */
    @Override
    public void seekTo(int position) {
        if (frames.isEmpty()) {
            return;
        }
        int target = 0;
        int time = frames.get(0).delayMs;
        while (target < frames.size() - 1 && time <= position) {
            target++;
            time += frames.get(target).delayMs;
        }
        if (target < currentFrame) {
            showFrame(0);
        }
        while (currentFrame < target) {
            showFrame(currentFrame + 1);
        }
        invalidateSelf();
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return frames.size() > 1;
    }

    @Override
    public boolean canSeekForward() {
        return frames.size() > 1;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    // ---- Drawable ----

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
        scheduleNextFrame();
    }

    /**
     * Asks the view showing this drawable to move to the next frame when the current one's delay
     * is over. Only while running and visible in a view: a drawable that is not shown does not
     * animate.
     */
    private void scheduleNextFrame() {
        if (running && frames.size() > 1 && !frameScheduled && isVisible() && getCallback() != null) {
            frameScheduled = true;
            scheduleSelf(advance, SystemClock.uptimeMillis() + frames.get(currentFrame).delayMs);
        }
    }

    /**
     * A hidden drawable (its view detached or invisible) drops its pending frame and goes on
     * when it is shown again.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            scheduleNextFrame();
        } else {
            unscheduleSelf(advance);
            frameScheduled = false;
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ---- decoding ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the GIF's blocks into frames and the loop count, and returns the size of its logical
     * screen.
     */
    private int[] parse(byte[] b) throws IOException {
        try {
            int pos = 6;
            int screenWidth = u16(b, pos);
            int screenHeight = u16(b, pos + 2);
            int packed = b[pos + 4] & 0xff;
            pos += 7;
            int[] globalColors = null;
            if ((packed & 0x80) != 0) {
                int size = 2 << (packed & 7);
                globalColors = readColors(b, pos, size);
                pos += 3 * size;
            }
            // Without a NETSCAPE block a GIF plays once.
            loopCount = 1;
            int disposal = 0;
            int delayMs = 0;
            int transparentIndex = -1;
            while (pos < b.length) {
                int block = b[pos++] & 0xff;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = b[pos++] & 0xff;
                    if (label == 0xF9) {
                        // Graphic control extension: disposal, delay, transparency of the next
                        // image.
                        int flags = b[pos + 1] & 0xff;
                        disposal = (flags >> 2) & 7;
                        delayMs = u16(b, pos + 2) * 10;
                        transparentIndex = (flags & 1) != 0 ? (b[pos + 4] & 0xff) : -1;
                        pos = skipSubBlocks(b, pos);
                    } else if (label == 0xFF && (b[pos] & 0xff) == 11
                            && new String(b, pos + 1, 11, "ISO-8859-1").equals("NETSCAPE2.0")) {
                        int sub = pos + 12;
                        if ((b[sub] & 0xff) >= 3 && b[sub + 1] == 1) {
                            loopCount = u16(b, sub + 2);
                        }
                        pos = skipSubBlocks(b, pos);
                    } else {
                        pos = skipSubBlocks(b, pos);
                    }
                } else if (block == 0x2C) {
                    Frame frame = new Frame();
                    frame.x = u16(b, pos);
                    frame.y = u16(b, pos + 2);
                    frame.width = u16(b, pos + 4);
                    frame.height = u16(b, pos + 6);
                    int flags = b[pos + 8] & 0xff;
                    pos += 9;
                    frame.interlaced = (flags & 0x40) != 0;
                    if ((flags & 0x80) != 0) {
                        int size = 2 << (flags & 7);
                        frame.colors = readColors(b, pos, size);
                        pos += 3 * size;
                    } else {
                        frame.colors = globalColors != null ? globalColors : new int[256];
                    }
                    frame.transparentIndex = transparentIndex;
                    frame.disposal = disposal;
                    frame.delayMs = delayMs < 20 ? DEFAULT_DELAY_MS : delayMs;
                    frame.minCodeSize = b[pos++] & 0xff;
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    int len;
                    while ((len = b[pos++] & 0xff) != 0) {
                        data.write(b, pos, Math.min(len, b.length - pos));
                        pos += len;
                    }
                    frame.data = data.toByteArray();
                    frames.add(frame);
                    disposal = 0;
                    delayMs = 0;
                    transparentIndex = -1;
                } else {
                    // Unknown block: the rest can't be read.
                    break;
                }
            }
            return new int[]{screenWidth, screenHeight};
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated file keeps the frames read so far.
            if (frames.isEmpty()) {
                throw new IOException("Truncated GIF", e);
            }
            return new int[]{u16(b, 6), u16(b, 8)};
        }
    }

    private static int u16(byte[] b, int pos) {
        return (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8);
    }

    private static int[] readColors(byte[] b, int pos, int size) {
        int[] colors = new int[256];
        for (int i = 0; i < size; i++) {
            int p = pos + 3 * i;
            colors[i] = 0xFF000000 | ((b[p] & 0xff) << 16) | ((b[p + 1] & 0xff) << 8) | (b[p + 2] & 0xff);
        }
        return colors;
    }

    /**
     * pos points at the first sub-block's length byte; returns the position after the
     * terminating empty sub-block.
     */
    private static int skipSubBlocks(byte[] b, int pos) {
        int len;
        while ((len = b[pos++] & 0xff) != 0) {
            pos += len;
        }
        return pos;
    }

    /**
     * Makes frame index the current picture: first undoes the previous frame as its disposal
     * asks (index 0 starts from an empty screen), then draws the new one over it.
     */
    private void showFrame(int index) {
        if (index == 0) {
            Arrays.fill(pixels, 0);
        } else if (currentFrame >= 0) {
            Frame previous = frames.get(currentFrame);
            if (previous.disposal == 2) {
                fillRect(previous, 0);
            } else if (previous.disposal == 3 && savedPixels != null) {
                System.arraycopy(savedPixels, 0, pixels, 0, pixels.length);
            }
        }
        Frame frame = frames.get(index);
        if (frame.disposal == 3) {
            if (savedPixels == null) {
                savedPixels = new int[pixels.length];
            }
            System.arraycopy(pixels, 0, savedPixels, 0, pixels.length);
        }
        byte[] indices = decodeLzw(frame.minCodeSize, frame.data, frame.width * frame.height);
        int pass = 0;
        int step = frame.interlaced ? 8 : 1;
        int row = 0;
        for (int i = 0; i < frame.height; i++) {
            int y = frame.y + row;
            if (y < height) {
                int src = i * frame.width;
                for (int col = 0; col < frame.width; col++) {
                    int x = frame.x + col;
                    int colorIndex = indices[src + col] & 0xff;
                    if (x < width && colorIndex != frame.transparentIndex) {
                        pixels[y * width + x] = frame.colors[colorIndex];
                    }
                }
            }
            row += step;
            // Interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th
            // from 2, every 2nd from 1.
            while (frame.interlaced && row >= frame.height && pass < 3) {
                pass++;
                row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        currentFrame = index;
    }

    private void fillRect(Frame frame, int color) {
        for (int y = frame.y; y < Math.min(height, frame.y + frame.height); y++) {
            for (int x = frame.x; x < Math.min(width, frame.x + frame.width); x++) {
                pixels[y * width + x] = color;
            }
        }
    }

    /**
     * Expands GIF LZW data into count colour indices; pixels the data does not reach stay 0.
     */
    private static byte[] decodeLzw(int minCodeSize, byte[] in, int count) {
        byte[] out = new byte[count];
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear && i < 4096; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int inPos = 0;
        int outPos = 0;
        while (outPos < count) {
            while (bits < codeSize) {
                if (inPos >= in.length) {
                    return out;
                }
                datum |= (in[inPos++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == end || code > available) {
                break;
            }
            if (oldCode == -1) {
                out[outPos++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code;
            int top = 0;
            if (code == available) {
                stack[top++] = (byte) first;
                code = oldCode;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (available < 4096) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < 4096) {
                    codeSize++;
                    codeMask += available;
                }
            }
            oldCode = inCode;
            while (top > 0 && outPos < count) {
                out[outPos++] = stack[--top];
            }
        }
        return out;
    }
}

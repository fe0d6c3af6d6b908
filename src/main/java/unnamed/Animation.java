package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation from /action/: its data (sprite) and images (frames), and a player of one of its
 * actions. frameIndex is the frame shown; frameTick counts the ticks it has shown, and the caller
 * winds it back to 0 after the frame's duration.
 */
public class Animation {
    public AnimationData sprite;
    public Image[] frames;
    public int action;
    /**
     * Position within the action's frames.
     */
    public int step;
    public int frameIndex;
    public int frameTick;

    public Animation(int action) {
        this.action = action;
    }

    /**
     * Loads /action/NAME.an with the one image IMAGE (recoloured by the variations' palettes).
     */
    public void load(String name, String image, String[] variations) {
        Animation loaded = GameCanvas.loadAnimation(name, new String[]{image}, variations);
        sprite = loaded.sprite;
        frames = loaded.frames;
        step = 0;
        frameTick = 0;
        frameIndex = sprite.actions[action].frameIds[0];
    }

    public static Animation load(String path, String[] files, String[] variations) {
        Animation animation = new Animation(0);
        try {
            animation.sprite = AnimationData.read(path);
        } catch (Exception e) {
            DrawUtil.handleError(e);
        }
        animation.frames = new Image[files.length];
        for (int i = 0; i < files.length; i++) {
            animation.frames[i] = GameCanvas.loadImage(files[i], 3, variations == null ? null : variations[i]);
        }
        return animation;
    }

    /**
     * Draws the parts of one frame with the animation's top left at (x, y).
     */
    public static void drawFrame(Graphics g, AnimationData sprite, Image[] images, int index, int x, int y) {
        short[] partIds = sprite.frames[index].partIds;
        for (int i = 0; i < partIds.length; i++) {
            AnimationData.Part part = sprite.parts[partIds[i]];
            DrawUtil.drawClippedImage(g, images[part.image], part.sx, part.sy, part.width, part.height, 0, x + part.dx, y + part.dy);
        }
    }

    /**
     * Draws the frame shown; on the last tick of its duration the action steps to its next frame.
     */
    public void draw(Graphics g, int x, int y) {
        drawFrame(g, sprite, frames, frameIndex, x, y);
        if (frameTick >= sprite.frames[frameIndex].duration - 1) {
            AnimationData.Action played = sprite.actions[action];
            step = (step + 1) % played.frameCount;
            frameIndex = played.frameIds[step];
        }
    }
}

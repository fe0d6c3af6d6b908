package unnamed;

import java.util.Vector;

/**
 * The parts, frames and actions of one /action/*.an file. The file is plain text, one entry a
 * line ('#' starts a comment):
 * <pre>
 * size WIDTH HEIGHT BASELINE
 * part IMAGE SX SY W H DX DY HITX HITY HITW HITH   (a region of image IMAGE drawn at DX, DY)
 * frame DURATION PART...                           (DURATION in ticks, its parts in draw order)
 * action FRAME...                                  (the frames an action plays in turn)
 * </pre>
 */
public class AnimationData {
    public static class Hitbox {
        public short offsetX;
        public short offsetY;
        public short width;
        public short height;
    }

    public static class Part {
        public short image;
        public short sx;
        public short sy;
        public short width;
        public short height;
        public short dx;
        public short dy;
        public Hitbox hitbox = new Hitbox();
    }

    public static class Frame {
        public short duration;
        public short[] partIds;
    }

    public static class Action {
        public short frameCount;
        public short[] frameIds;
    }

    public int width;
    public int height;
    public int baseline;
    public Part[] parts;
    public Frame[] frames;
    public Action[] actions;

    static short[] numbers(String line) {
        String[] words = TileMap.split(line);
        short[] result = new short[words.length - 1];
        for (int k = 1; k < words.length; k++) {
            result[k - 1] = Short.parseShort(words[k]);
        }
        return result;
    }

    public static AnimationData read(String path) throws java.io.IOException {
        Vector lines = Game.split(Game.read(path));
        if (lines.isEmpty()) {
            throw new java.io.IOException("no " + path);
        }
        AnimationData data = new AnimationData();
        Vector parts = new Vector();
        Vector frames = new Vector();
        Vector actions = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.elementAt(i)).replace('\t', ' ');
            short[] n = numbers(line);
            if (line.startsWith("size")) {
                data.width = n[0];
                data.height = n[1];
                data.baseline = n[2];
            } else if (line.startsWith("part")) {
                Part part = new Part();
                part.image = n[0];
                part.sx = n[1];
                part.sy = n[2];
                part.width = n[3];
                part.height = n[4];
                part.dx = n[5];
                part.dy = n[6];
                part.hitbox.offsetX = n[7];
                part.hitbox.offsetY = n[8];
                part.hitbox.width = n[9];
                part.hitbox.height = n[10];
                parts.addElement(part);
            } else if (line.startsWith("frame")) {
                Frame frame = new Frame();
                frame.duration = n[0];
                frame.partIds = new short[n.length - 1];
                System.arraycopy(n, 1, frame.partIds, 0, n.length - 1);
                frames.addElement(frame);
            } else if (line.startsWith("action")) {
                Action action = new Action();
                action.frameIds = n;
                action.frameCount = (short) n.length;
                actions.addElement(action);
            }
        }
        data.parts = new Part[parts.size()];
        parts.copyInto(data.parts);
        data.frames = new Frame[frames.size()];
        frames.copyInto(data.frames);
        data.actions = new Action[actions.size()];
        actions.copyInto(data.actions);
        return data;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map entity: the party leader, an NPC or a monster, built from its row of /npc.tbd. posX and
 * posY are its top left in map pixels; direction 0 up, 1 down, 2 left, 3 right. Its animation
 * has the actions 0..3 standing and 4..7 walking, one for each direction. A beaten monster is in
 * state 4: out of sight and out of the way until it comes back.
 */
public class Actor {
    public static String[] names;
    public static String[] imageNames;
    public static String[] scripts;
    public static byte[] types;
    public static byte[] directions;

    public int npcId;
    public String name;
    public String script;
    public int kind;
    public AnimationData sprite;
    public Image[] images;
    public int posX;
    public int posY;
    public int mapX;
    public int mapY;
    public int width;
    public int height;
    public int size;
    public int speed = 4;
    public byte direction;
    public int facing;
    public byte moveDir;
    public int state;
    public int actionState;
    public boolean moving;
    public boolean frozen;
    public boolean collidable = true;
    public boolean triggered;
    public byte action;
    public byte currentAnim;
    public int previousAction;
    public int frame;
    public int frameIndex;
    public int frameTick;
    public int frameDelay;
    public boolean playingOnce;
    public int repeatCount;
    public boolean scripted;
    public int stepCount;
    public int stepLimit;
    public boolean repeating;
    public boolean hasTimer;
    public int timerLeft;
    public int targetX = -1;
    public int targetY = -1;
    public int chaseTimer;
    public int chaseDelay = 2;
    public int period;
    public int periodTimer;
    public long defeatTime;
    public long pauseTime;
    public int hitX;
    public int hitY;
    public int hitW;
    public int hitH;

    public Actor(int npcId) {
        this.npcId = npcId;
        name = names[npcId];
        script = scripts[npcId];
        if (script != null && script.length() == 0) {
            script = null;
        }
        kind = types[npcId];
        direction = directions[npcId];
        facing = direction;
        state = kind == 1 ? 1 : 5;
        Animation animation = GameCanvas.loadAnimation(imageNames[npcId], new String[]{imageNames[npcId]}, null);
        sprite = animation.sprite;
        images = animation.frames;
        width = sprite.width;
        height = sprite.height;
        size = width > height ? width : height;
        animateIdle(action);
    }

    /**
     * Faces the direction, which is also the one its next step takes.
     */
    public void setDirection(int direction) {
        this.direction = (byte) direction;
        facing = direction;
        moveDir = (byte) direction;
    }

    /**
     * One step in its direction, with the action's animation.
     */
    public void stepWithAction(int action) {
        this.action = (byte) action;
        move(direction);
    }

    /**
     * The next direction going round clockwise: up, right, down, left.
     */
    public byte nextDirection(int direction) {
        switch (direction) {
            case 0:
                return 3;
            case 3:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * One step of speed pixels towards the direction.
     */
    public void move(int direction) {
        setDirection(direction);
        switch (direction) {
            case 0:
                posY -= speed;
                break;
            case 1:
                posY += speed;
                break;
            case 2:
                posX -= speed;
                break;
            case 3:
                posX += speed;
                break;
        }
        mapX = posX;
        mapY = posY;
        moving = true;
    }

    /**
     * Plays the action of the given direction once, then goes back to the current one.
     */
    public void performAction(int direction) {
        setDirection(direction);
        if (!playingOnce) {
            previousAction = action;
            playingOnce = true;
            repeatCount = 1;
            frame = 0;
        }
    }

    /**
     * Turns towards the point: along the axis with the larger distance.
     */
    public void turnTowards(int x, int y) {
        setDirection(directionTowards(x, y, 0));
        if (Math.abs(x - posX) <= speed && Math.abs(y - posY) <= speed) {
            targetX = -1;
            targetY = -1;
        }
    }

    public boolean hasTarget() {
        return targetX >= 0 && targetY >= 0;
    }

    /**
     * The other actor is in front of this one: not behind its back.
     */
    public boolean isInSight(Actor other) {
        switch (direction) {
            case 0:
                return other.posY <= posY;
            case 1:
                return other.posY >= posY;
            case 2:
                return other.posX <= posX;
            default:
                return other.posX >= posX;
        }
    }

    /**
     * Within four of its own sizes.
     */
    public boolean isInRange(Actor other) {
        return Math.abs(other.posX - posX) + Math.abs(other.posY - posY) < 4 * size;
    }

    public int directionTowards(int x, int y, int targetSize) {
        int dx = x + targetSize / 2 - (posX + width / 2);
        int dy = y + targetSize / 2 - (posY + height / 2);
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? 2 : 3;
        }
        return dy < 0 ? 0 : 1;
    }

    void animate(int row) {
        if (row >= sprite.actions.length) {
            row = 0;
        }
        if (currentAnim != row) {
            currentAnim = (byte) row;
            frame = 0;
            frameTick = 0;
        }
        AnimationData.Action played = sprite.actions[currentAnim];
        if (frame >= played.frameCount) {
            frame = 0;
        }
        frameIndex = played.frameIds[frame];
        frameDelay = sprite.frames[frameIndex].duration;
        if (++frameTick > frameDelay) {
            frameTick = 0;
            frame = (frame + 1) % played.frameCount;
            frameIndex = played.frameIds[frame];
        }
    }

    /**
     * The walking animation of the current direction; a play-once action keeps its own row.
     */
    public void animateMoving(int action) {
        animate(playingOnce ? action : 4 + direction);
    }

    public void animateIdle(int action) {
        animate(playingOnce ? action : direction);
    }

    public void stopMoving() {
        moving = false;
        scripted = false;
        targetX = -1;
        targetY = -1;
    }

    /**
     * Stands at its map position.
     */
    public void enterMap() {
        posX = mapX;
        posY = mapY;
        moving = false;
    }

    /**
     * Draws the frame shown, loading the images again after a release.
     */
    public void draw(Graphics g, int x, int y) {
        if (state == 4 && kind == 1) {
            return;
        }
        if (images == null) {
            images = GameCanvas.loadAnimation(imageNames[npcId], new String[]{imageNames[npcId]}, null).frames;
        }
        Animation.drawFrame(g, sprite, images, frameIndex, x, y);
    }

    public boolean intersects(int x, int y, int w, int h) {
        return hitX < x + w && x < hitX + hitW && hitY < y + h && y < hitY + hitH;
    }

    /**
     * Its box at its position overlaps the given one.
     */
    public boolean overlaps(int x, int y, int w, int h) {
        return !(state == 4 && kind == 1) && posX < x + w && x < posX + width && posY < y + h && y < posY + height;
    }

    /**
     * Lets its images go; draw loads them again.
     */
    public void release() {
        images = null;
    }
}

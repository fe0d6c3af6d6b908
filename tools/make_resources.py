#!/usr/bin/env python3
"""Writes the game's shipped data under src/main/resources: the .tbd tables in the layout of the
GameCanvas loaders, and the blank placeholder art (flat single-colour PNGs of the size the layout
needs) and music (MIDI files with no notes). Run it from the project root after changing a table."""
import os, struct, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def out(path, data):
    path = os.path.join(ROOT, path.lstrip('/'))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def png(w, h, rgb):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def midi():
    track = b'\x00\xff\x2f\x00'
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track


# Placeholder images: (folder, name, width, height, colour).
IMAGES = [
    ('', 'back', 40, 16, (200, 60, 60)), ('', 'cover', 360, 360, (40, 60, 110)),
    ('', 'option', 140, 210, (230, 200, 120)), ('', 'last', 200, 100, (60, 60, 60)),
    ('gameRes', 'arrow_l', 12, 12, (255, 220, 0)), ('gameRes', 'arrow_d', 16, 10, (255, 220, 0)),
    ('gameRes', 'bgframe', 16, 8, (255, 240, 160)),
    ('Ui', 'talkborder', 11, 45, (140, 80, 49)), ('Ui', 'talkbg', 80, 66, (234, 178, 127)),
    ('Ui', 'menubg', 320, 320, (200, 150, 100)), ('Ui', 'menuitem0', 96, 30, (160, 100, 49)),
    ('Ui', 'menuitem1', 132, 32, (255, 204, 153)), ('Ui', 'gfffs', 155, 20, (140, 80, 49)),
    ('Ui', 'numgongji', 80, 12, (255, 255, 255)), ('Ui', 'numdengji', 80, 12, (255, 255, 0)),
    ('Ui', 'numshengming', 80, 12, (0, 255, 0)), ('Ui', 'nummoney', 80, 12, (255, 204, 0)),
    ('Ui', 'yinzi', 20, 20, (220, 220, 220)), ('Ui', 'mission1', 160, 30, (160, 100, 49)),
    ('Ui', 'mission2', 160, 30, (255, 204, 153)), ('Ui', 'armitem1', 120, 28, (255, 204, 153)),
    ('Ui', 'armitem2', 120, 28, (160, 100, 49)), ('Ui', 'sj', 120, 30, (160, 100, 49)),
    ('Ui', 'ok', 42, 21, (160, 100, 49)), ('Ui', 'spr', 7, 10, (255, 255, 255)),
    ('Ui', 'zzj1', 87, 28, (160, 100, 49)), ('Ui', 'zzj2', 87, 28, (255, 204, 153)),
    ('Ui', 'slj', 69, 18, (140, 80, 49)), ('Ui', 'changerole', 80, 20, (160, 100, 49)),
    ('loading', 'loadingj', 236, 30, (90, 90, 90)), ('loading', 'loadingq', 10, 20, (255, 200, 0)),
    ('logo', 'logo360', 200, 60, (180, 180, 180)), ('logo', 'gamelogo', 160, 40, (200, 160, 60)),
    ('logo', 'soundask', 42, 27, (200, 200, 200)), ('logo', 'bg', 360, 360, (20, 20, 40)),
    ('logo', 'logo51', 40, 40, (255, 255, 255)), ('logo', 'logo52', 40, 40, (255, 255, 255)),
    ('action', 'loadingg', 24, 24, (255, 200, 0)),
    ('action', 'hero', 24, 24, (30, 90, 200)), ('action', 'laowang', 24, 24, (150, 110, 60)),
    ('action', 'xiaocui', 24, 24, (220, 90, 150)), ('action', 'box', 24, 24, (120, 70, 30)),
    ('action', 'wolf', 24, 24, (90, 90, 90)), ('action', 'boss', 24, 24, (20, 20, 20)),
    ('fightUi', 'wolf', 80, 60, (120, 120, 120)), ('fightUi', 'boss', 60, 90, (30, 30, 30)),
    ('Ui', 'face_boss', 60, 60, (30, 30, 30)),
    ('Ui', 'face_laowang', 60, 60, (150, 110, 60)), ('Ui', 'face_xiaocui', 60, 60, (220, 90, 150)),
] + [('Ui', 'gamemenuhead%d' % i, 60, 60, (120 + 30 * i, 90, 60)) for i in range(4)] \
  + [('logo', 'logo%d' % i, 40, 40, (255, 120 + 20 * i, 60)) for i in range(6)]

# Map tiles, "/map" + name without an extension: (name, colour).
TILES = [('tile0', (70, 140, 60)), ('tile1', (110, 110, 110)), ('tile2', (170, 140, 90)), ('tile3', (140, 50, 40))]

# Animations: name -> text of its .an file. Actors have the actions 0..3 standing and 4..7
# walking, one for each direction.
ACTOR = 'size 24 24 24\npart 0 0 0 24 24 0 0 0 0 24 24\nframe 2 0\n' + 'action 0\n' * 8
ANIMATIONS = {
    'loadingg': 'size 24 24 24\npart 0 0 0 24 24 0 0 0 0 24 24\nframe 2 0\naction 0\n',
    'hero': ACTOR, 'laowang': ACTOR, 'xiaocui': ACTOR, 'box': ACTOR, 'wolf': ACTOR, 'boss': ACTOR,
}

MUSIC = ['daditu', 'zhandou', 'logo']

HEROES = ['肖克', '狄仁杰', '裴东来', '上官静儿']

# /item.tbd: id, name, 14 shorts (1 -, 2 kind: 1 equipment, 4/5 restores a flat amount, 6/7 a
# share, 3 key item; 3 -, 4 0 for a key item, 5 price or upgrade cost, 6 level needed, 7 life,
# 8 spirit, 9 attack, 10 defence, 11 agility, 12 magic attack, 13 magic defence, 14 -), text.
EQUIPMENT_SETS = [(0, 5, '剑', 9), (5, 3, '刀', 9), (8, 3, '枪', 12), (11, 5, '甲', 10), (16, 5, '靴', 11),
                  (21, 5, '冠', 13), (26, 5, '玉', 8), (52, 5, '扇', 12), (57, 5, '袍', 10), (62, 5, '符', 13),
                  (67, 3, '弓', 9), (70, 3, '盾', 10), (73, 3, '珠', 12), (76, 3, '环', 11), (79, 3, '带', 7),
                  (82, 3, '佩', 8)]
GRADES = ['铁', '铜', '银', '金', '玉']


def items():
    rows = {}
    for first, count, kind, stat in EQUIPMENT_SETS:
        for g in range(count):
            grade = g + 5 - count
            col = [0] * 15
            col[2] = 1
            col[4] = 1
            col[5] = 0 if g == count - 1 else 100 * (grade + 1)
            col[6] = 1 + 5 * grade
            col[stat] = 10 * (grade + 1)
            rows[first + g] = (GRADES[grade] + kind, col, '%s%s，品级%d。' % (GRADES[grade], kind, grade + 1))
    for i in range(31, 52):
        col = [0] * 15
        col[4] = 1
        if i < 34 or i > 47:
            col[2] = 4 + (i % 4)
            col[5] = 20 + 10 * (i % 5)
            col[7] = 50 if col[2] in (4, 5) else 30
            col[8] = 20 if col[2] in (4, 5) else 30
            rows[i] = ('药品%d' % (i - 30), col, '恢复生命和灵力。')
        else:
            col[2] = 4 + (i % 4)
            col[5] = 30 + 5 * (i - 34)
            col[7] = 80
            col[8] = 40
            rows[i] = ('丹药%d' % (i - 33), col, '一颗丹药，恢复生命和灵力。')
    data = struct.pack('>i', 85)
    for i in range(85):
        name, col, text = rows[i]
        col[0] = i
        data += struct.pack('>h', col[0]) + utf(name) + b''.join(struct.pack('>h', c) for c in col[1:]) + utf(text)
    return data


# /npc.tbd: id, name, image, dialog script, kind, direction. Rows 0..3 are the heroes.
NPCS = [(i, n, 'hero', '', 0, 1) for i, n in enumerate(HEROES)] + [
    (4, '老王', 'laowang', 'say 老王 年轻人，你从哪里来？看你的衣着，不像是长安人。\nsay 肖克 说来话长……我也不知道自己是怎么到这里的。\n'
     'say 老王 长安城里最近不太平，夜里常有怪事，你要多加小心。\nif parcel 0 say 老王 对了，我有个包裹落在城东墙边了，你若看见，帮我捡回来。\nif parcel 0 side 0 1', 2, 1),
    (5, '小翠', 'xiaocui', 'say 小翠 公子要买些什么吗？城东的药铺今天新到了一批药材。\nshop 1', 3, 2),
    (6, '包裹', 'box', '/box.s', 1, 1),
    (7, '野狼', 'wolf', '/wolf.s', 1, 1),
    (8, '黑衣人', 'boss', '/boss.s', 1, 1),
]


def npcs():
    data = struct.pack('>i', len(NPCS))
    for npc_id, name, image, script, kind, direction in NPCS:
        data += struct.pack('>h', npc_id) + utf(name) + utf(image) + utf(script) + struct.pack('>bb', kind, direction)
    return data


# /enemy.tbd: id, name, 8 ints (1 level, 2 life, 3 spirit, 4 attack, 5 defence, 6 agility,
# 7 magic attack, 8 magic defence), image, text, drop item id. Rows 0..3: the heroes' base stats.
ENEMIES = [(0, HEROES[0], 1, 200, 60, 30, 15, 12, 20, 10, 'hero', '', -1),
           (1, HEROES[1], 1, 160, 90, 22, 12, 14, 30, 14, 'hero', '', -1),
           (2, HEROES[2], 1, 220, 50, 34, 18, 10, 15, 8, 'hero', '', -1),
           (3, HEROES[3], 1, 150, 100, 20, 10, 16, 34, 16, 'hero', '', -1),
           (4, '野狼', 2, 60, 0, 18, 10, 12, 0, 6, 'wolf', '城外游荡的野狼。', 31),
           (5, '黑衣人', 5, 400, 50, 80, 20, 18, 30, 20, 'boss', '来历不明的黑衣人。', 32)]


def enemies():
    data = struct.pack('>i', len(ENEMIES))
    for row in ENEMIES:
        data += struct.pack('>i', row[0]) + utf(row[1]) + b''.join(struct.pack('>i', v) for v in row[2:10])
        data += utf(row[10]) + utf(row[11]) + struct.pack('>i', row[12])
    return data


# /skill.tbd: id, name, 8 shorts (1 spirit cost, 2 power, 3 kind, 4..8 -), text, effect, note.
SKILLS = ['斩击', '连斩', '横扫', '突刺', '怒吼', '破甲', '回春', '护体', '疾风', '烈火',
          '冰封', '雷击', '治愈', '清心', '天罚', '幻影', '聚气', '神行', '狂斩', '归元']


def skills():
    data = struct.pack('>i', len(SKILLS))
    for i, name in enumerate(SKILLS):
        col = [i, 5 + 3 * i, 100 + 10 * i, 1 if name in ('回春', '治愈', '清心', '归元') else 0, 0, 0, 0, 0, 0]
        data += struct.pack('>h', col[0]) + utf(name) + b''.join(struct.pack('>h', c) for c in col[1:])
        data += utf('%s：消耗灵力%d。' % (name, col[1])) + utf('威力%d' % col[2]) + utf('')
    return data


MISSIONS = [('初到长安', '在长安城中打听消息。'), ('夜探鬼市', '深夜前往鬼市查探。')]
SIDE_MISSIONS = [('寻找包裹', '老王的包裹落在城东墙边，帮他捡回来。')]


def missions(rows):
    data = struct.pack('>i', len(rows))
    for name, text in rows:
        data += utf(name) + utf(text)
    return data


if __name__ == '__main__':
    for folder, name, w, h, colour in IMAGES:
        out('%s/%s.p' % (folder, name), png(w, h, colour))
    for name, text in ANIMATIONS.items():
        out('action/%s.an' % name, text.encode('utf-8'))
    for name in MUSIC:
        out('%s.mid' % name, midi())
    for name, colour in TILES:
        out('map' + name, png(40, 40, colour))
    out('item.tbd', items())
    out('npc.tbd', npcs())
    out('enemy.tbd', enemies())
    out('skill.tbd', skills())
    out('mission.tbd', missions(MISSIONS))
    out('mission2.tbd', missions(SIDE_MISSIONS))

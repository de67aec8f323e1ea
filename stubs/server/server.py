# Stand-in server for the app's remote services (dictionary, idiom, lesson, vocabulary and promo
# downloads, translate, pronunciation audio, handwriting recognition, promo icons). It builds every
# file it serves from the small input files in data/ and answers on 127.0.0.1 only.
#
#   python3 stubs/server/server.py              start (any cwd): reuses a running instance built
#                                               from the same files, else stops it, builds
#                                               work/, makes the certificate and work/trust.p12,
#                                               serves HTTPS :443 and HTTP :80 in the background and
#                                               returns once work/ready exists; the server exits by
#                                               itself after 20 minutes without requests
#   python3 stubs/server/server.py --foreground the same, without detaching
#   python3 stubs/server/server.py --stop       stop the running instance (pid in work/server.pid)
#   python3 stubs/server/server.py --assets     write src/main/assets/jalnotia_app.db and exit
#
# JVM settings for the app under test: -Djdk.net.hosts.file=stubs/server/hosts
#   -Djavax.net.ssl.trustStore=stubs/server/work/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit
import glob
import hashlib
import html
import http.server
import json
import logging
import os
import re
import shutil
import signal
import socketserver
import sqlite3
import ssl
import struct
import subprocess
import sys
import threading
import time
import unicodedata
import urllib.parse
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
WORK = os.path.join(HERE, 'work')
REPO = os.path.normpath(os.path.join(HERE, '..', '..'))
INDEX_JAVA = os.path.join(REPO, 'src', 'main', 'java', 'com', 'jalnotia', 'englishdictionary',
                          'database', 'IndexDatabaseHelper.java')
ASSET_DB = os.path.join(REPO, 'src', 'main', 'assets', 'jalnotia_app.db')
PID_FILE = os.path.join(WORK, 'server.pid')
READY_FILE = os.path.join(WORK, 'ready')
LOG_FILE = os.path.join(WORK, 'server.log')
HOST = '127.0.0.1'
HTTPS_PORT, HTTP_PORT = 443, 80
IDLE_SECONDS = 20 * 60
HOST_NAMES = ['downloads.example', 'translate.googleapis.com', 'inputtools.google.com', 'localhost']

log = logging.getLogger('standin')


# ---------------------------------------------------------------------------------------------
# Input files

def read_lines(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as fh:
        return [unicodedata.normalize('NFC', line.rstrip('\n')) for line in fh]


def read_blocks(name):
    """Blocks of "key: value" lines separated by blank lines; '#' lines are comments."""
    blocks, cur = [], []
    for line in read_lines(name) + ['']:
        if line.startswith('#'):
            continue
        if not line.strip():
            if cur:
                blocks.append(cur)
            cur = []
            continue
        key, _, value = line.partition(':')
        cur.append((key.strip(), value.strip()))
    return blocks


def first(block, key, default=''):
    for k, v in block:
        if k == key:
            return v
    return default


def all_of(block, key):
    return [v for k, v in block if k == key]


def read_table(name):
    rows = []
    for line in read_lines(name):
        if line.startswith('#') or not line.strip():
            continue
        rows.append([x.strip() for x in line.split('|')])
    return rows


def read_index():
    """The prefix ranges of IndexDatabaseHelper (single source of truth for the rowids)."""
    if not os.path.exists(INDEX_JAVA):
        raise SystemExit('IndexDatabaseHelper.java not found at ' + INDEX_JAVA)
    src = open(INDEX_JAVA, encoding='utf-8').read()
    index = {'EE': {}, 'EV': {}, 'VE': {}}
    for m in re.finditer(r'index(EE|EV|VE)\.put\("((?:[^"\\]|\\.)*)",\s*new Index\((\d+),\s*(\d+)\)\)', src):
        key = m.group(2).encode().decode('unicode_escape')
        index[m.group(1)][key] = (int(m.group(3)), int(m.group(4)))
    return index


def plain(text):
    """Vietnamese without diacritics, lower case: the form word_2 holds and the VE index keys use."""
    text = text.replace('đ', 'd').replace('Đ', 'D')
    return ''.join(c for c in unicodedata.normalize('NFD', text) if unicodedata.category(c) != 'Mn').lower()


def index_key(key):
    return key[:2] if len(key) >= 2 else key


def place(words, index, key_of):
    """Gives each word (already in alphabetical order) a rowid inside the index range of its
    first two (or one) characters, spread evenly over that range, increasing with the order."""
    groups = {}
    for w in words:
        key = key_of(w)
        k2 = index_key(key)
        if len(key) == 1 and key in index:
            rng = (index[key][0], index[key][0])
        elif k2 in index:
            rng = index[k2]
        elif key[:1] in index:
            rng = index[key[:1]]
        else:
            raise SystemExit('no index range for %r' % w)
        groups.setdefault(rng, []).append(w)
    ids = {}
    for (a, b), ws in groups.items():
        step = (b - a + 1) / (len(ws) + 1)
        for i, w in enumerate(ws):
            ids[w] = min(b, a + int(step * (i + 1)))
    last = 0
    for w in words:
        if ids[w] <= last:
            raise SystemExit('rowids not increasing at %r' % w)
        last = ids[w]
    return ids


# ---------------------------------------------------------------------------------------------
# The BLOB format read by UtilsParse.htmlDecode: it reverses the bytes, then swaps each byte pair
# whose start index i satisfies i <= len/2 (pairs further on stay), copying the last byte of an odd
# length as it is. html_encode is its inverse.

def html_encode(text):
    n_bytes = text.encode('utf-8')
    n = len(n_bytes)
    p = bytearray(n)
    t = n // 2
    for i in range(0, t * 2, 2):
        if i > t:
            p[i], p[i + 1] = n_bytes[i], n_bytes[i + 1]
        else:
            p[i], p[i + 1] = n_bytes[i + 1], n_bytes[i]
    if n % 2 == 1:
        p[n - 1] = n_bytes[n - 1]
    return bytes(reversed(p))


def html_decode(b):
    """Python port of UtilsParse.htmlDecode, used by the self-check."""
    if not b:
        return ''
    p = bytes(reversed(b))
    new = bytearray(len(p))
    t = len(b) // 2
    for i in range(0, t * 2, 2):
        if i > t:
            new[i], new[i + 1] = p[i], p[i + 1]
        else:
            new[i], new[i + 1] = p[i + 1], p[i]
    if len(b) % 2 == 1:
        new[len(b) - 1] = p[len(b) - 1]
    return new.decode('utf-8')


# ---------------------------------------------------------------------------------------------
# Dictionary HTML, in the div classes TextConverter reads: the title "p10l ovf" (word [pron]),
# then one "p10" whose child divs are the part-of-speech groups holding "ub" (label), "m"
# (meaning) and "e" (example: span + div) blocks.

def esc(s):
    return html.escape(s, quote=True)


def groups_of(block):
    groups, cur = [], None
    for k, v in block:
        if k == 'pos':
            cur = (v, [])
            groups.append(cur)
        elif k in ('m', 'e'):
            if cur is None:
                cur = ('', [])
                groups.append(cur)
            cur[1].append((k, v))
    return groups


def mean_html(word, pron, groups):
    out = ['<div class="p10l ovf">%s%s</div>' % (esc(word), ' [%s]' % esc(pron) if pron else ''), '<div class="p10">']
    for label, items in groups:
        out.append('<div>')
        if label:
            out.append('<div class="ub"><span>%s</span></div>' % esc(label))
        for k, v in items:
            if k == 'm':
                out.append('<div class="m">%s</div>' % esc(v))
            else:
                src, _, dst = v.partition('=')
                out.append('<div class="e"><span>%s</span> <div class="im">%s</div></div>' % (esc(src.strip()), esc(dst.strip())))
        out.append('</div>')
    out.append('</div>')
    return ''.join(out)


def spec_html(specs):
    if not specs:
        return ''
    out = ['<div class="p10">']
    for s in specs:
        field, _, meaning = s.partition('=')
        out.append('<div><div class="ub"><span>%s</span></div><div class="m">%s</div></div>' % (esc(field.strip()), esc(meaning.strip())))
    out.append('</div>')
    return ''.join(out)


def syn_html(syn):
    words = [w.strip() for w in syn.split(',') if w.strip()]
    if not words:
        return ''
    links = ' '.join('<a href="%s">%s</a>' % (esc(w), esc(w)) for w in words)
    return '<div class="p10"><div><div class="ub"><span>Từ đồng nghĩa</span></div><div class="e">%s</div></div></div>' % links


# ---------------------------------------------------------------------------------------------
# Builders

def new_db(path, schema):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(schema + '\nCREATE TABLE android_metadata (locale TEXT);\n'
                     "INSERT INTO android_metadata VALUES ('en_US');")
    return db


def zip_one(db_path, zip_path):
    with zipfile.ZipFile(zip_path, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db_path, os.path.basename(db_path))


class Data:
    pass


def build_ev(index, out):
    blocks = sorted(read_blocks('en_vi.txt'), key=lambda b: first(b, 'word').lower())
    words = [first(b, 'word') for b in blocks]
    ids = place(words, index['EV'], lambda w: w.lower())
    db = new_db(out, 'CREATE TABLE en_vi (word TEXT, mean BLOB, specialized BLOB, synonymous BLOB, word_to_word BLOB, desc TEXT);')
    for b in blocks:
        w = first(b, 'word')
        db.execute('INSERT INTO en_vi (rowid, word, mean, specialized, synonymous, word_to_word, desc) VALUES (?,?,?,?,?,?,?)',
                   (ids[w], w, html_encode(mean_html(w, first(b, 'pron'), groups_of(b))),
                    html_encode(spec_html(all_of(b, 'spec'))), html_encode(syn_html(first(b, 'syn'))),
                    first(b, 'ww').encode('utf-8'), first(b, 'desc')))
    db.commit()
    db.close()
    return blocks, ids


def build_ve(index, out):
    blocks = sorted(read_blocks('vi_en.txt'), key=lambda b: (plain(first(b, 'word')), first(b, 'word')))
    words = [first(b, 'word') for b in blocks]
    ids = place(words, index['VE'], plain)
    db = new_db(out, 'CREATE TABLE vi_en (word TEXT, word_2 TEXT, mean BLOB, specialized BLOB, desc TEXT);')
    for b in blocks:
        w = first(b, 'word')
        db.execute('INSERT INTO vi_en (rowid, word, word_2, mean, specialized, desc) VALUES (?,?,?,?,?,?)',
                   (ids[w], w, plain(w), html_encode(mean_html(w, '', groups_of(b))),
                    html_encode(spec_html(all_of(b, 'spec'))), first(b, 'desc')))
    db.commit()
    db.close()
    return blocks, ids


EE_LISTS = ['synonyms', 'hyponyms', 'instanceHyponyms', 'hypernyms', 'instanceHypernyms', 'partHolonyms',
            'memberHolonyms', 'substanceHolonyms', 'partMeronyms', 'memberMeronyms', 'substanceMeronyms',
            'examples', 'antonyms', 'similar', 'also', 'members']


def build_ee(index, out):
    entries = [json.loads(line) for line in read_lines('en_en.txt') if line.strip() and not line.startswith('#')]
    # A filler line is [id, word, pronounce, category, definition]: an entry with one sense.
    entries = [e if isinstance(e, dict) else {'id': e[0], 'word': e[1], 'pronounce': e[2],
                                              'senses': [{'category': e[3], 'definition': e[4]}]} for e in entries]
    entries.sort(key=lambda e: e['id'])
    ee = index['EE']
    for e in entries:
        k2 = index_key(e['word'])
        if k2 in ee and not ee[k2][0] <= e['id'] <= ee[k2][1]:
            log.warning('EE %r id %d is outside the index range %s of %r', e['word'], e['id'], ee[k2], k2)
    db = new_db(out, 'CREATE TABLE keys (_id INTEGER, string TEXT, pronounce TEXT);\n'
                     'CREATE TABLE description (_id INTEGER, definition TEXT, category TEXT, %s);\n'
                     'CREATE INDEX keys_id ON keys (_id);\nCREATE INDEX keys_string ON keys (string);\n'
                     'CREATE INDEX description_id ON description (_id);' % ', '.join(c + ' TEXT' for c in EE_LISTS))
    for e in entries:
        db.execute('INSERT INTO keys VALUES (?,?,?)', (e['id'], e['word'], e['pronounce']))
        for s in e['senses']:
            db.execute('INSERT INTO description (_id, definition, category, %s) VALUES (?,?,?,%s)'
                       % (', '.join(EE_LISTS), ','.join('?' * len(EE_LISTS))),
                       [e['id'], s['definition'], s['category']] + ['\n'.join(s.get(c, [])) for c in EE_LISTS])
    db.commit()
    db.close()
    ids = sorted(e['id'] for e in entries)
    gaps = [r for r in range(334, 147155) if not any_in(ids, r, r + 100)]
    if gaps:
        log.warning('EE random windows with no word: %d (first at %d)', len(gaps), gaps[0])
    else:
        log.info('EE: every random window [r, r+100], r in 334..147154, holds a word')
    return entries


def any_in(sorted_ids, lo, hi):
    import bisect
    k = bisect.bisect_left(sorted_ids, lo)
    return k < len(sorted_ids) and sorted_ids[k] <= hi


IDIOM_RANGES = {'IDIOM': [(1, 3456), (6778, 7290)], 'PHRASE': [(3457, 6777)], 'PROVERB': [(7291, 8270)],
                'HOMONYMS': [(8271, 8903)]}
IDIOM_CODES = {'IDIOM': 'I', 'PHRASE': 'P', 'PROVERB': 'PR', 'HOMONYMS': 'H'}


def build_idioms(out):
    by_type = {}
    for b in read_blocks('idioms.txt'):
        by_type.setdefault(first(b, 'type'), []).append(b)
    db = new_db(out, 'CREATE TABLE tbl_idioms (_id INTEGER PRIMARY KEY, idiom_text TEXT, meaning TEXT, sentence TEXT, '
                     'type TEXT, type_favorite INTEGER DEFAULT 0);')
    for typ, blocks in by_type.items():
        ranges = IDIOM_RANGES[typ]
        # Split over the type's blocks, each part ending at its block's last id.
        parts = [blocks[i::len(ranges)] for i in range(len(ranges))]
        for (a, b), part in zip(ranges, parts):
            for i, blk in enumerate(part):
                _id = b - len(part) + 1 + i
                meaning = first(blk, 'meaning')
                if typ == 'HOMONYMS':
                    meaning = json.dumps([dict(zip(('word', 'mean', 'example'), [x.strip() for x in h.split('=')]))
                                          for h in all_of(blk, 'hom')], ensure_ascii=False)
                db.execute('INSERT INTO tbl_idioms VALUES (?,?,?,?,?,0)',
                           (_id, first(blk, 'text'), meaning, first(blk, 'sentence'), IDIOM_CODES[typ]))
    db.commit()
    db.close()


def build_lessons(out):
    lessons, cur = [], None
    for line in read_lines('lessons.txt'):
        if line.startswith('#'):
            continue
        if line.startswith('=='):
            num, _, title = line[2:].partition('|')
            cur = [int(num), title.strip(), []]
            lessons.append(cur)
        elif cur is not None:
            cur[2].append(line)
    db = new_db(out, 'CREATE TABLE lesson (id INTEGER, title TEXT, content TEXT);')
    for num, title, content in lessons:
        # LessonResultActivity shows content as HTML: one line of the file per line of text.
        body = '<br>\n'.join(esc(line) for line in '\n'.join(content).strip().split('\n'))
        db.execute('INSERT INTO lesson VALUES (?,?,?)', (num, title, body))
    db.commit()
    db.close()
    return lessons


def build_vocabulary(out):
    tables = ['gre', 'gmat', 'sat', 'toefl']
    db = new_db(out, '\n'.join('CREATE TABLE %s (id INTEGER, word TEXT, meaning TEXT, sentence TEXT, pronun TEXT, '
                               'is_state INTEGER DEFAULT 0, count_learning INTEGER DEFAULT 0);' % t for t in tables))
    counts = dict((t, 0) for t in tables)
    for b in read_blocks('vocabulary.txt'):
        t = first(b, 'table')
        counts[t] += 1
        meaning = []
        for m in all_of(b, 'mean'):
            typ, mean, syn, ant = [x.strip() for x in m.split('|')]
            meaning.append({'type': typ, 'mean': mean, 'synonym': syn, 'antonym': ant})
        # Ids 1-5 start as learning (StateTypes.LEARNING 2, count_learning 1), the rest NEW.
        learning = counts[t] <= 5
        db.execute('INSERT INTO %s VALUES (?,?,?,?,?,?,?)' % t,
                   (counts[t], first(b, 'word'), json.dumps(meaning, ensure_ascii=False), first(b, 'sentence'), first(b, 'pronun'),
                    2 if learning else 0, 1 if learning else 0))
    db.commit()
    db.close()
    return counts


def build_voc_test(out):
    db = new_db(out, 'CREATE TABLE voc (question TEXT, answer TEXT, optA TEXT, optB TEXT, optC TEXT, optD TEXT, '
                     'group_id INTEGER, category TEXT);')
    for category, group, question, correct, wrong in read_table('voc_test.txt'):
        opts = [w.strip() for w in wrong.split(',')]
        pos = zlib.crc32((category + question).encode('utf-8')) % 4
        opts.insert(pos, correct)
        db.execute('INSERT INTO voc VALUES (?,?,?,?,?,?,?,?)', [question, 'ABCD'[pos]] + opts + [int(group), category])
    db.commit()
    db.close()


def build_apps(out):
    db = new_db(out, 'CREATE TABLE app (id INTEGER, name_vi TEXT, des_vi TEXT, name_en TEXT, des_en TEXT, icon TEXT, '
                     'package TEXT, weight INTEGER, is_global INTEGER);')
    icons = {}
    for _id, weight, is_global, package, icon, colour, name_en, des_en, name_vi, des_vi in read_table('apps.txt'):
        db.execute('INSERT INTO app VALUES (?,?,?,?,?,?,?,?,?)',
                   (int(_id), name_vi, des_vi, name_en, des_en, icon, package, int(weight), int(is_global)))
        icons[icon] = png(colour)
    db.commit()
    db.close()
    return icons


def png(colour, size=96):
    r, g, b = bytes.fromhex(colour)
    raw = b''.join(b'\x00' + bytes((r, g, b)) * size for _ in range(size))

    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def mp3(word):
    """Silent MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames (header, zero side
    info, zero main data), about 26 ms each, more frames for longer words."""
    frame = b'\xff\xfb\x10\xc4' + bytes(100)
    return frame * (10 + 2 * len(word))


# ---------------------------------------------------------------------------------------------
# Translate: word by word (longest phrase first) from the glossary, unknown words kept.

class Glossary:
    def __init__(self, ev_blocks, ve_blocks):
        self.en_vi, self.vi_en = {}, {}
        for row in read_table('glossary.txt'):
            en, _, vi = row[0].partition('=')
            self.add(en.strip(), vi.strip())
        for b in ev_blocks:
            self.add(first(b, 'word'), gloss(first(b, 'desc')), reverse=True)
        for b in ve_blocks:
            self.add(gloss(first(b, 'desc')), first(b, 'word'), forward=False)

    def add(self, en, vi, forward=True, reverse=True):
        if forward:
            self.en_vi.setdefault(en.lower(), vi)
        if reverse:
            if vi:
                self.vi_en.setdefault(vi.lower(), en)

    def table(self, sl, tl):
        return {('en', 'vi'): self.en_vi, ('vi', 'en'): self.vi_en}.get((sl, tl))

    def detect(self, text):
        if re.search('[ăâđêôơưàáảãạèéẻẽẹìíỉĩịòóỏõọùúủũụỳýỷỹỵ]', text.lower()):
            return 'vi'
        tokens = re.findall(r'\w+', text.lower())
        vi = sum(t in self.vi_en for t in tokens)
        en = sum(t in self.en_vi for t in tokens)
        return 'vi' if vi > en else 'en'

    def translate(self, text, sl, tl):
        text = unicodedata.normalize('NFC', text)
        if sl == 'auto':
            sl = self.detect(text)
        table = self.table(sl, tl)
        if table is None:
            return text, sl
        tokens = re.findall(r"\w+(?:'\w+)?|\s+|[^\w\s]", text)
        out, i, sentence_start, carry = [], 0, True, False
        while i < len(tokens):
            tok = tokens[i]
            if not re.match(r'\w', tok):
                out.append(tok)
                if tok.strip():
                    sentence_start = tok in '.!?'
                i += 1
                continue
            match = None
            for n in range(4, 0, -1):
                words, j = [], i
                while j < len(tokens) and len(words) < n:
                    if re.match(r'\w', tokens[j]):
                        words.append(tokens[j])
                    elif tokens[j].strip():
                        break
                    j += 1
                if len(words) == n and ' '.join(words).lower() in table:
                    match = (table[' '.join(words).lower()], j)
                    break
            if match is None:
                out.append(tok)
                i += 1
            elif match[0]:
                out.append(with_case(tok.capitalize() if carry else tok, match[0], sentence_start or carry))
                i = match[1]
            else:
                # A word with no translation (e.g. "the") is dropped with the space after it; its
                # capital passes to the next word.
                carry = carry or tok[:1].isupper()
                i = match[1] + (1 if match[1] < len(tokens) and not tokens[match[1]].strip() else 0)
                continue
            carry = False
            sentence_start = False
        return ''.join(out), sl


def gloss(desc):
    return re.split(r'[;,]', desc)[0].strip()


def with_case(src, dst, sentence_start):
    if len(src) > 1 and src.isupper():
        return dst.upper()
    if src[:1].isupper() and (src != 'I' or sentence_start):
        return dst[:1].upper() + dst[1:]
    return dst


# ---------------------------------------------------------------------------------------------
# Handwriting: candidates from the glossary of the requested language, ranked by how close their
# length is to the number of letters the ink's width suggests, rotated by its point count.

def handwriting(body, itc):
    lang = (itc or 'en').split('-')[0]
    words = D.hand_vi if lang == 'vi' else D.hand_en
    req = (json.loads(body or '{}').get('requests') or [{}])[0]
    strokes = req.get('ink') or []
    xs = [x for s in strokes for x in s[0]]
    ys = [y for s in strokes for y in s[1]]
    limit = int(req.get('max_num_results') or 10)
    if not xs:
        return ['SUCCESS', [['', [], [], {'is_html_escaped': False}]]]
    width, height = max(xs) - min(xs), max(ys) - min(ys)
    letters = max(1, min(12, round(width / max(height * 0.6, 1.0))))
    points = len(xs)
    ranked = sorted(range(len(words)), key=lambda i: (abs(len(words[i].replace(' ', '')) - letters), (i - points) % len(words)))
    return ['SUCCESS', [['%x' % (zlib.crc32(body) & 0xffffff), [words[i] for i in ranked[:limit]], [],
                         {'is_html_escaped': False}]]]


# ---------------------------------------------------------------------------------------------

D = Data()


def build():
    index = read_index()
    for sub in ('dict', 'idioms', 'lesson', 'vocabulary', 'app'):
        os.makedirs(os.path.join(WORK, sub), exist_ok=True)
    files = {}
    ev_blocks, ev_ids = build_ev(index, os.path.join(WORK, 'dict', 'en-vi.db'))
    ve_blocks, ve_ids = build_ve(index, os.path.join(WORK, 'dict', 'vi-en.db'))
    ee = build_ee(index, os.path.join(WORK, 'dict', 'en-en-v2.db'))
    for name in ('en-vi', 'vi-en', 'en-en-v2'):
        zip_one(os.path.join(WORK, 'dict', name + '.db'), os.path.join(WORK, 'dict', name + '.zip'))
        files['/dict/%s.zip' % name] = os.path.join(WORK, 'dict', name + '.zip')
    build_idioms(os.path.join(WORK, 'idioms', 'idioms.db'))
    zip_one(os.path.join(WORK, 'idioms', 'idioms.db'), os.path.join(WORK, 'idioms', 'idioms.zip'))
    files['/idioms/idioms.zip'] = os.path.join(WORK, 'idioms', 'idioms.zip')
    build_lessons(os.path.join(WORK, 'lesson', 'baihochay.db'))
    files['/lesson/baihochay.db'] = os.path.join(WORK, 'lesson', 'baihochay.db')
    build_vocabulary(os.path.join(WORK, 'vocabulary', 'vocabulary_gregmat.db'))
    build_voc_test(os.path.join(WORK, 'vocabulary', 'voc_dictionary.db'))
    for name in ('vocabulary_gregmat', 'voc_dictionary'):
        zip_one(os.path.join(WORK, 'vocabulary', name + '.db'), os.path.join(WORK, 'vocabulary', name + '.zip'))
        files['/vocabulary/%s.zip' % name] = os.path.join(WORK, 'vocabulary', name + '.zip')
    D.icons = build_apps(os.path.join(WORK, 'app', 'jalnotia_app.db'))
    files['/app/jalnotia_app.db'] = os.path.join(WORK, 'app', 'jalnotia_app.db')
    D.files = files
    D.glossary = Glossary(ev_blocks, ve_blocks)
    english = set(first(b, 'word').lower() for b in ev_blocks) | set(e['word'] for e in ee)
    english |= set(w for w in D.glossary.en_vi if re.fullmatch(r"[a-z' ]+", w))
    english |= set(first(b, 'word').lower() for b in read_blocks('vocabulary.txt'))
    D.audio_words = english
    D.hand_en = sorted(set(first(b, 'word').lower() for b in ev_blocks)
                       | set(w for w in D.glossary.en_vi if re.fullmatch('[a-z]+', w)))
    D.hand_vi = sorted(set(first(b, 'word') for b in ve_blocks))
    log.info('built: EV %d words, VE %d words, EE %d words, %d audio words', len(ev_ids), len(ve_ids), len(ee), len(english))


def make_certificate():
    key, cert, p12 = (os.path.join(WORK, n) for n in ('key.pem', 'cert.pem', 'trust.p12'))
    san = ','.join(['DNS:' + h for h in HOST_NAMES] + ['IP:127.0.0.1'])
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', key, '-out', cert,
                    '-days', '3650', '-subj', '/CN=downloads.example', '-addext', 'subjectAltName=' + san],
                   check=True, capture_output=True)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'standin', '-file', cert, '-keystore', p12,
                    '-storetype', 'PKCS12', '-storepass', 'changeit'], check=True, capture_output=True)
    return cert, key


class Handler(http.server.BaseHTTPRequestHandler):
    server_version = 'StandIn/1.0'

    def log_message(self, fmt, *args):
        pass

    def reply(self, status, body=b'', ctype='application/octet-stream', head=False):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if not head:
            self.wfile.write(body)
        log.info('%s %s %s%s -> %d (%d bytes)', self.client_address[0], self.command,
                 self.headers.get('Host', '-'), self.path, status, len(body))

    def do_HEAD(self):
        self.do_GET(head=True)

    def do_GET(self, head=False):
        D.last_request = time.time()
        url = urllib.parse.urlsplit(self.path)
        path = urllib.parse.unquote(url.path)
        if path in D.files:
            with open(D.files[path], 'rb') as fh:
                body = fh.read()
            ctype = 'application/zip' if path.endswith('.zip') else 'application/octet-stream'
            return self.reply(200, body, ctype, head)
        if path == '/translate_a/single':
            q = urllib.parse.parse_qs(url.query)
            text = q.get('q', [''])[0]
            sl, tl = q.get('sl', ['auto'])[0], q.get('tl', ['en'])[0]
            translated, detected = D.glossary.translate(text, sl, tl)
            body = json.dumps([[[translated, text, None, None, 1]], None, detected], ensure_ascii=False, separators=(',', ':'))
            return self.reply(200, body.encode('utf-8'), 'application/json; charset=UTF-8', head)
        m = re.fullmatch(r'/data/app/dictionary/en/(us|uk)/(.+)\.mp3', path)
        if m and m.group(2).replace('_', ' ').lower() in D.audio_words:
            return self.reply(200, mp3(m.group(2)), 'audio/mpeg', head)
        m = re.fullmatch(r'/data/app/otherapp/icon/(.+)\.png', path)
        if m and m.group(1) in D.icons:
            return self.reply(200, D.icons[m.group(1)], 'image/png', head)
        self.reply(404, b'not found', 'text/plain', head)

    def do_POST(self):
        D.last_request = time.time()
        url = urllib.parse.urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if url.path == '/request':
            itc = urllib.parse.parse_qs(url.query).get('itc', ['en'])[0]
            try:
                reply = handwriting(body, itc)
            except (ValueError, KeyError, TypeError, IndexError):
                return self.reply(400, b'bad request', 'text/plain')
            return self.reply(200, json.dumps(reply, ensure_ascii=False, separators=(',', ':')).encode('utf-8'),
                              'application/json; charset=UTF-8')
        self.reply(404, b'not found', 'text/plain')


class Server(socketserver.ThreadingMixIn, http.server.HTTPServer):
    daemon_threads = True
    allow_reuse_address = True


def running_pid():
    try:
        pid = int(open(PID_FILE).read().strip())
        cmd = open('/proc/%d/cmdline' % pid, 'rb').read()
    except (OSError, ValueError):
        return None
    return pid if b'server.py' in cmd and pid != os.getpid() else None


def stop_previous():
    pid = running_pid()
    if pid is None:
        return
    os.kill(pid, signal.SIGTERM)
    for _ in range(100):
        if not os.path.exists('/proc/%d' % pid):
            return
        time.sleep(0.1)
    os.kill(pid, signal.SIGKILL)


def serve():
    logging.basicConfig(filename=LOG_FILE, level=logging.INFO, format='%(asctime)s %(levelname)s %(message)s')
    try:
        build()
        cert, key = make_certificate()
        https = Server((HOST, HTTPS_PORT), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(cert, key)
        https.socket = ctx.wrap_socket(https.socket, server_side=True)
        plain_http = Server((HOST, HTTP_PORT), Handler)
    except BaseException:
        log.exception('start failed')
        raise
    with open(PID_FILE, 'w') as fh:
        fh.write(str(os.getpid()))
    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())
    for srv in (https, plain_http):
        threading.Thread(target=srv.serve_forever, daemon=True).start()
    D.last_request = time.time()
    with open(READY_FILE, 'w') as fh:
        fh.write('https://%s:%d http://%s:%d pid %d %s\n' % (HOST, HTTPS_PORT, HOST, HTTP_PORT, os.getpid(), fingerprint()))
    log.info('ready: https %s:%d, http %s:%d', HOST, HTTPS_PORT, HOST, HTTP_PORT)
    while not stop.wait(5):
        if time.time() - D.last_request > IDLE_SECONDS:
            log.info('no request for %d s: exiting', IDLE_SECONDS)
            break
    for srv in (https, plain_http):
        srv.shutdown()
    for f in (READY_FILE, PID_FILE):
        if os.path.exists(f):
            os.remove(f)
    log.info('stopped')


def write_assets():
    os.makedirs(os.path.dirname(ASSET_DB), exist_ok=True)
    build_apps(ASSET_DB)
    print('wrote ' + ASSET_DB)


def fingerprint():
    """What the running instance was built from: a new start reuses it while this is unchanged."""
    h = hashlib.sha1()
    for path in [__file__] + sorted(glob.glob(os.path.join(DATA, '*'))):
        with open(path, 'rb') as fh:
            h.update(fh.read())
    return h.hexdigest()


def main(argv):
    if '--assets' in argv:
        return write_assets()
    if not argv and running_pid() and os.path.exists(READY_FILE) and fingerprint() in open(READY_FILE).read():
        print(open(READY_FILE).read().strip())
        return 0
    stop_previous()
    if '--stop' in argv:
        return 0
    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(WORK)
    if '--foreground' in argv:
        return serve()
    pid = os.fork()
    if pid == 0:
        os.setsid()
        devnull = os.open(os.devnull, os.O_RDWR)
        for fd in (0, 1, 2):
            os.dup2(devnull, fd)
        try:
            serve()
        finally:
            os._exit(0)
    for _ in range(1200):
        if os.path.exists(READY_FILE):
            print(open(READY_FILE).read().strip())
            return 0
        if os.waitpid(pid, os.WNOHANG)[0]:
            break
        time.sleep(0.1)
    sys.stderr.write('stand-in server did not start; see %s\n' % LOG_FILE)
    if os.path.exists(LOG_FILE):
        sys.stderr.write(open(LOG_FILE).read()[-3000:])
    return 1


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))

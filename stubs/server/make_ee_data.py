# Stand-in server for the app's remote services: one-off generator of data/en_en.txt, the
# English-English word list from which server.py builds en-en-v2.db. server.py does NOT run this;
# it was run once and its output is kept in data/. Re-running it needs Debian's wordnet-base
# (WordNet 3.0, /usr/share/wordnet) and espeak-ng (pronunciations):
#     apt-get install wordnet-base espeak-ng && python3 stubs/server/make_ee_data.py
#
# Why a generated list: DatabaseHelper's EE random word reads the 101-id window
# [r, r+100] of keys._id for a random r in 334..147154 and needs a word with a pronunciation in
# it. The EE index (IndexDatabaseHelper.initIndexEE) is exactly the sorted WordNet 3.0 lemma
# list, so each lemma's id here is its 1-based position in that list. Every English word the
# other data files use (en_vi.txt headwords, vocabulary.txt words, synonyms and antonyms,
# voc_test.txt, glossary.txt, idioms.txt) gets its full entry; the windows they leave empty are
# filled with the fewest bytes of short filler entries (id, word, pronunciation, one sense, its
# definition up to the first ';'), preferring plain, tagged words.
import collections
import json
import os
import re
import subprocess
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
WN = '/usr/share/wordnet'
INDEX_JAVA = os.path.join(HERE, '..', '..', 'src', 'main', 'java', 'com', 'jalnotia',
                          'englishdictionary', 'database', 'IndexDatabaseHelper.java')
WINDOW_FIRST, WINDOW_LAST, WINDOW = 334, 147154, 100
MAX_ID = 147254
POS_FILES = [('n', 'noun', 'noun'), ('v', 'verb', 'verb'), ('a', 'adj', 'adjective'), ('r', 'adv', 'adverb')]
RELATIONS = {'~': 'hyponyms', '~i': 'instanceHyponyms', '@': 'hypernyms', '@i': 'instanceHypernyms',
             '#p': 'partHolonyms', '#m': 'memberHolonyms', '#s': 'substanceHolonyms',
             '%p': 'partMeronyms', '%m': 'memberMeronyms', '%s': 'substanceMeronyms',
             '!': 'antonyms', '&': 'similar', '^': 'also', '-c': 'members'}
MAX_LIST, MAX_SENSES_POS, MAX_SENSES = 6, 2, 4


def read_index_ee():
    src = open(INDEX_JAVA, encoding='utf-8').read()
    index = {}
    for m in re.finditer(r'indexEE\.put\("((?:[^"\\]|\\.)*)",\s*new Index\((\d+),\s*(\d+)\)\)', src):
        index[m.group(1).encode().decode('unicode_escape')] = (int(m.group(2)), int(m.group(3)))
    return index


def read_wordnet():
    lemmas = {}   # lemma -> {'score': int, 'pos': [(pos_letter, [offsets])]}
    for letter, name, _ in POS_FILES:
        for line in open(os.path.join(WN, 'index.' + name), encoding='latin-1'):
            if line.startswith(' '):
                continue
            f = line.split()
            lemma = f[0].replace('_', ' ')
            p_cnt = int(f[3])
            synset_cnt = int(f[2])
            tagsense = int(f[5 + p_cnt])
            offsets = f[6 + p_cnt:6 + p_cnt + synset_cnt]
            e = lemmas.setdefault(lemma, {'score': 0, 'pos': []})
            e['score'] += tagsense
            e['pos'].append((letter, offsets, tagsense))
    return lemmas


_data_files = {}


def synset(letter, offset):
    name = {'n': 'noun', 'v': 'verb', 'a': 'adj', 's': 'adj', 'r': 'adv'}[letter]
    if name not in _data_files:
        _data_files[name] = open(os.path.join(WN, 'data.' + name), 'rb')
    fh = _data_files[name]
    fh.seek(int(offset))
    line = fh.readline().decode('latin-1')
    head, _, gloss = line.partition(' | ')
    f = head.split()
    w_cnt = int(f[3], 16)
    words = [re.sub(r'\([a-z]+\)$', '', f[4 + 2 * i]).replace('_', ' ') for i in range(w_cnt)]
    i = 4 + 2 * w_cnt
    p_cnt = int(f[i])
    ptrs = []
    for k in range(p_cnt):
        sym, off, pos, st = f[i + 1 + 4 * k:i + 5 + 4 * k]
        ptrs.append((sym, off, pos, int(st[:2], 16), int(st[2:], 16)))
    return words, ptrs, gloss.strip()


def split_gloss(gloss):
    examples = re.findall(r'"([^"]+)"', gloss)
    definition = re.split(r';\s*"', gloss)[0].strip().rstrip(';').strip()
    return definition, examples


def senses_of(lemma, entry):
    order = sorted(entry['pos'], key=lambda p: -p[2])
    out = []
    for letter, offsets, _ in order:
        category = {'n': 'noun', 'v': 'verb', 'a': 'adjective', 'r': 'adverb'}[letter]
        for offset in offsets[:MAX_SENSES_POS]:
            words, ptrs, gloss = synset(letter, offset)
            definition, examples = split_gloss(gloss)
            lower = [w.lower() for w in words]
            number = lower.index(lemma) + 1 if lemma in lower else 0
            sense = {'category': category, 'definition': definition}
            synonyms = [w for w in words if w.lower() != lemma][:MAX_LIST]
            if synonyms:
                sense['synonyms'] = synonyms
            for sym, off, pos, src, tgt in ptrs:
                field = RELATIONS.get(sym)
                if field is None or (src and number and src != number):
                    continue
                twords = synset(pos, off)[0]
                name = twords[tgt - 1] if tgt else twords[0]
                lst = sense.setdefault(field, [])
                if name not in lst and len(lst) < MAX_LIST:
                    lst.append(name)
            if examples:
                sense['examples'] = examples[:3]
            out.append(sense)
            if len(out) >= MAX_SENSES:
                return out
    return out


def filler_sense(entry):
    """Category and definition (up to the first ';') of the lemma's first sense."""
    letter, offsets, _ = max(entry['pos'], key=lambda p: p[2])
    definition = split_gloss(synset(letter, offsets[0])[2])[0].split(';')[0].strip()
    return {'n': 'noun', 'v': 'verb', 'a': 'adjective', 'r': 'adverb'}[letter], definition


def wanted_words():
    words = set()
    for line in open(os.path.join(DATA, 'en_vi.txt'), encoding='utf-8'):
        if line.startswith('word:'):
            words.add(line[5:].strip().lower())
    for line in open(os.path.join(DATA, 'vocabulary.txt'), encoding='utf-8'):
        if line.startswith('word:'):
            words.add(line[5:].strip().lower())
        if line.startswith('mean:'):
            f = line[5:].split('|')
            words.update(w.strip().lower() for w in (f[2] + ',' + f[3]).split(','))
    for line in open(os.path.join(DATA, 'idioms.txt'), encoding='utf-8'):
        if line.startswith('hom:'):
            words.add(line[4:].split('=')[0].strip().lower())
        if line.startswith('text:'):
            words.add(line[5:].strip().lower())
    for line in open(os.path.join(DATA, 'glossary.txt'), encoding='utf-8'):
        if not line.startswith('#') and line.strip():
            words.add(line.split('=')[0].strip().lower())
    words.discard('')
    return words


def pronounce(word):
    ipa = subprocess.run(['espeak-ng', '-v', 'en-us', '-q', '--ipa', word],
                         capture_output=True, text=True).stdout.strip()
    ipa = ' '.join(ipa.split()).replace('ɹ', 'r').replace('ᵻ', 'ɪ')
    return '/' + ipa + '/' if ipa else ''


def main():
    index = read_index_ee()
    lemmas = read_wordnet()
    ordered = sorted(lemmas)
    position = {w: i + 1 for i, w in enumerate(ordered)}

    def in_range(w):
        p = position[w]
        if p > MAX_ID:
            return False
        key = w[:2] if len(w) >= 2 else w
        if key in index:
            return index[key][0] <= p <= index[key][1]
        return True

    def eligible(w):
        return re.fullmatch(r'[a-z]+', w) is not None and len(w) >= 3 and in_range(w)

    wanted = set(w for w in wanted_words() if w in position and in_range(w))
    missing = sorted(w for w in wanted_words() if w not in wanted)

    # Each chosen id covers the windows of r in [id - WINDOW, id], so the ids must start by
    # WINDOW_FIRST + WINDOW, lie at most WINDOW + 1 apart and end at WINDOW_LAST or later. Shortest
    # path over the ids, a word costing the estimated bytes of its line (wanted words nothing, an
    # untagged word 40 more, one that is not a plain word of 3+ letters 2000 more).
    cost, sense = {}, {}
    for w in ordered[WINDOW_FIRST - 1:MAX_ID]:
        if w in wanted:
            cost[position[w]] = 0
        elif in_range(w):
            sense[w] = filler_sense(lemmas[w])
            cost[position[w]] = (24 + 3 * len(w) + len(sense[w][0]) + len(sense[w][1].encode('utf-8'))
                                 + (0 if lemmas[w]['score'] else 40) + (0 if eligible(w) else 2000))
    total, prev, queue = {}, {}, collections.deque()
    for p in range(WINDOW_FIRST, MAX_ID + 1):
        while queue and queue[0] < p - WINDOW - 1:
            queue.popleft()
        if p not in cost:
            continue
        if p <= WINDOW_FIRST + WINDOW:
            total[p], prev[p] = cost[p], None
        elif queue:
            total[p], prev[p] = cost[p] + total[queue[0]], queue[0]
        else:
            continue
        while queue and total[queue[-1]] >= total[p]:
            queue.pop()
        queue.append(p)
    p = min((q for q in total if q >= WINDOW_LAST), key=lambda q: total[q])
    chosen = set(wanted)
    while p is not None:
        chosen.add(ordered[p - 1])
        p = prev[p]

    out = os.path.join(DATA, 'en_en.txt')
    with open(out, 'w', encoding='utf-8') as fh:
        fh.write('# Stand-in server for the app\'s remote services: input data for en-en-v2.db (tables keys,\n'
                 '# description), served as dict/en-en-v2.zip; generated by make_ee_data.py from WordNet 3.0\n'
                 '# and espeak-ng. One JSON value a line: a full entry {"id", "word", "pronounce", "senses":\n'
                 '# [{"category", "definition", "synonyms", "examples", "hyponyms", ... lists}]} (a description\n'
                 '# row a sense) or a filler [id, word, pronounce, category, definition] (one row).\n'
                 '#\n'
                 '# WordNet 3.0 Copyright 2006 by Princeton University. All rights reserved.\n'
                 '# Permission to use, copy, modify and distribute this software and database and its\n'
                 '# documentation for any purpose and without fee or royalty is hereby granted, provided\n'
                 '# that you agree to comply with the following copyright notice and statements, including\n'
                 '# the disclaimer, and that the same appear on ALL copies of the software, database and\n'
                 '# documentation, including modifications that you make for internal use or for\n'
                 '# distribution.\n'
                 '# THIS SOFTWARE AND DATABASE IS PROVIDED "AS IS" AND PRINCETON UNIVERSITY MAKES NO\n'
                 '# REPRESENTATIONS OR WARRANTIES, EXPRESS OR IMPLIED. BY WAY OF EXAMPLE, BUT NOT LIMITATION,\n'
                 '# PRINCETON UNIVERSITY MAKES NO REPRESENTATIONS OR WARRANTIES OF MERCHANTABILITY OR FITNESS\n'
                 '# FOR ANY PARTICULAR PURPOSE OR THAT THE USE OF THE LICENSED SOFTWARE, DATABASE OR\n'
                 '# DOCUMENTATION WILL NOT INFRINGE ANY THIRD PARTY PATENTS, COPYRIGHTS, TRADEMARKS OR OTHER\n'
                 '# RIGHTS. The name of Princeton University or Princeton may not be used in advertising or\n'
                 '# publicity pertaining to distribution of the software and/or database. Title to copyright\n'
                 '# in this software, database and any associated documentation shall at all times remain\n'
                 '# with Princeton University and LICENSEE agrees to preserve same.\n')
        for w in sorted(chosen, key=lambda w: position[w]):
            if w in wanted:
                rec = {'id': position[w], 'word': w, 'pronounce': pronounce(w), 'senses': senses_of(w, lemmas[w])}
            else:
                rec = [position[w], w, pronounce(w)] + list(sense[w])
            fh.write(json.dumps(rec, ensure_ascii=False, separators=(',', ':')) + '\n')
    print('wrote %d words to %s' % (len(chosen), out))
    if missing:
        print('not in WordNet (left out of EE): ' + ', '.join(missing))


if __name__ == '__main__':
    sys.exit(main())

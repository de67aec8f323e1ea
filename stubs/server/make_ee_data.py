# Stand-in server for the app's remote services: one-off generator of data/en_en.txt, the
# English-English word list from which server.py builds en-en-v2.db. server.py does NOT run this;
# it was run once and its output is kept in data/. Re-running it needs Debian's wordnet-base
# (WordNet 3.0, /usr/share/wordnet) and espeak-ng (pronunciations):
#     apt-get install wordnet-base espeak-ng && python3 stubs/server/make_ee_data.py
#
# Why a generated list: DatabaseHelper's EE random word reads the 101-id window
# [r, r+100] of keys._id for a random r in 334..147154 and needs a word with a pronunciation in
# it. The EE index (IndexDatabaseHelper.initIndexEE) is exactly the sorted WordNet 3.0 lemma
# list, so each lemma's id here is its 1-based position in that list, and the words are chosen
# so that every such window holds one (about 1,900 words), plus every English word the other
# data files use (en_vi.txt, vocabulary.txt, voc_test.txt, idioms.txt homonyms).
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


def senses_of(lemma, entry, full):
    max_list, max_senses = (MAX_LIST, MAX_SENSES) if full else (3, 2)
    order = sorted(entry['pos'], key=lambda p: -p[2])
    out = []
    for letter, offsets, _ in order:
        category = {'n': 'noun', 'v': 'verb', 'a': 'adjective', 'r': 'adverb'}[letter]
        for offset in offsets[:MAX_SENSES_POS]:
            words, ptrs, gloss = synset(letter, offset)
            definition, examples = split_gloss(gloss)
            lower = [w.lower() for w in words]
            number = lower.index(lemma) + 1 if lemma in lower else 0
            sense = {'category': category, 'definition': definition,
                     'synonyms': [w for w in words if w.lower() != lemma][:max_list]}
            for sym, off, pos, src, tgt in ptrs:
                field = RELATIONS.get(sym)
                if field is None or (src and number and src != number):
                    continue
                twords = synset(pos, off)[0]
                name = twords[tgt - 1] if tgt else twords[0]
                lst = sense.setdefault(field, [])
                if name not in lst and len(lst) < max_list:
                    lst.append(name)
            if examples:
                sense['examples'] = examples[:3 if full else 1]
            out.append(sense)
            if len(out) >= max_senses:
                return out
    return out


def wanted_words():
    words = set()
    for line in open(os.path.join(DATA, 'en_vi.txt'), encoding='utf-8'):
        if line.startswith('word:'):
            words.add(line[5:].strip().lower())
    for line in open(os.path.join(DATA, 'vocabulary.txt'), encoding='utf-8'):
        if line.startswith('word:'):
            words.add(line[5:].strip().lower())
    for line in open(os.path.join(DATA, 'idioms.txt'), encoding='utf-8'):
        if line.startswith('hom:'):
            words.add(line[4:].split('=')[0].strip().lower())
    for line in open(os.path.join(DATA, 'voc_test.txt'), encoding='utf-8'):
        if line.startswith('#') or not line.strip():
            continue
        f = [x.strip() for x in line.split('|')]
        words.update(w.strip().lower() for w in [f[2], f[3]] + f[4].split(','))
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
    chosen = set(wanted)
    missing = sorted(w for w in wanted_words() if w not in chosen)
    chosen_pos = sorted(position[w] for w in chosen)

    import bisect
    cur = WINDOW_FIRST
    while cur <= WINDOW_LAST:
        k = bisect.bisect_left(chosen_pos, cur)
        if k < len(chosen_pos) and chosen_pos[k] <= cur + WINDOW:
            cur = chosen_pos[k] + 1
            continue
        # The later half of the window first, so fewer words cover the range.
        window = ordered[cur - 1:min(cur + WINDOW, MAX_ID)]
        cands = ([w for w in window[WINDOW // 2:] if eligible(w)] or [w for w in window if eligible(w)]
                 or [w for w in window if in_range(w)])
        best = max(cands, key=lambda w: (lemmas[w]['score'], position[w]))
        chosen.add(best)
        bisect.insort(chosen_pos, position[best])
        cur = position[best] + 1

    out = os.path.join(DATA, 'en_en.txt')
    with open(out, 'w', encoding='utf-8') as fh:
        fh.write('# Stand-in server for the app\'s remote services: input data for the English-English\n'
                 '# dictionary en-en-v2.db (tables keys and description) that server.py builds and serves as\n'
                 '# dict/en-en-v2.zip. Generated once by make_ee_data.py from WordNet 3.0 (Debian wordnet-base;\n'
                 '# ids are the lemmas\' positions in the sorted WordNet lemma list, the list the EE index\n'
                 '# describes) with pronunciations from espeak-ng. One JSON object a line:\n'
                 '# {"id", "word", "pronounce", "senses": [{"category", "definition", "synonyms", "examples",\n'
                 '#  "hyponyms", "hypernyms", ... lists}]}; each sense becomes one description row.\n'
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
            rec = {'id': position[w], 'word': w, 'pronounce': pronounce(w), 'senses': senses_of(w, lemmas[w], w in wanted)}
            fh.write(json.dumps(rec, ensure_ascii=False) + '\n')
    print('wrote %d words to %s' % (len(chosen), out))
    if missing:
        print('not in WordNet (left out of EE): ' + ', '.join(missing))


if __name__ == '__main__':
    sys.exit(main())

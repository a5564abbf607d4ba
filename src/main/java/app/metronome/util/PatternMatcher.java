/*
 * Tags runs of neighbouring rhythms with a pattern id and a shared group number. matchAll clears
 * old tags, then walks the list; at each untagged rhythm without a hit it takes that rhythm and up
 * to five after it, precomputes span relations in cache, and lets matchPattern try a fixed,
 * ordered list of rules. The first rule whose rhythms all agree in position, beat count, flags and
 * sticking string wins, and markMatched tags one to four of them. The walk then skips those
 * rhythms because their patternId is no longer 0.
 */
package app.metronome.util;

import app.metronome.beat.Rhythm;
import app.util.ItemList;

/* 
    패턴 매칭 로직 통합.
 */
public class PatternMatcher {
    // patternId/patternGroup을 초기화한 뒤, 아직 매치되지 않은 rhythm부터 최대 6개씩 묶어 패턴과 대조한다.
    public static void matchAll(ItemList<Rhythm> rhythms) {
        // Clearing first lets rhythms tagged on an earlier call be matched again; otherwise the
        // patternId test below would skip them.
        for(int i=0; i<rhythms.size(); i++) {
            Rhythm r = rhythms.get(i);
            r.patternId = 0;
            r.patternGroup = 0;
        }
        for(int i=0; i<rhythms.size(); i++) {
            Rhythm now = rhythms.get(i);
            if (now.patternId == 0 && !now.hasHit()) {
                final int count = 6;
                Rhythm[] prevs = new Rhythm[count];
                for(int k=0; k<count; k++) {
                    int index = i+k;
                    // Slot k holds the rhythm k places after i; slots past the list end stay null,
                    // which matchNote treats as no match.
                    prevs[k] = (index < rhythms.size()) ? rhythms.get(index) : null;
                }
                if (prevs[0] == null)
                    break;
                // Slot 0 is always true and slots 4 and 5 are never set; only slots 1 to 3 gate
                // rules in matchPattern.
                boolean cache[] = {true, false, false, false, false, false};
                // cache[1]: the first two rhythms share the same span.
                if (prevs[0] != null && prevs[1] != null && prevs[0].span == prevs[1].span)
                    cache[1] = true;
                // True when one of the first three spans is the sum of the other two, e.g. spans
                // 2, 1, 1 give 2 == 1 + 1.
                if (prevs[2] != null && (prevs[0].span == prevs[1].span + prevs[2].span
                        || prevs[1].span == prevs[0].span + prevs[2].span
                        || prevs[2].span == prevs[0].span + prevs[1].span) )
                    cache[2] = true;
                // cache[3]: the fourth rhythm has the first one's span and starts three span
                // steps after it.
                if (prevs[3] != null && prevs[3].span == prevs[0].span && prevs[3].position == prevs[0].position + prevs[0].span * 3)
                    cache[3] = true;
                matchPattern(prevs, cache);
            }
        }
    }
    //Helper : Check note.
    private static boolean matchNote(Rhythm node, float pos, int note, String notePattern, int flags, int ignores) {
        // The ignores argument is never used in the comparison; position is compared with exact float
        // equality.
        return (node != null && node.position == pos && node.beatCount == note && node.flags == flags && node.getPattern().equals(notePattern));
    }

    static int groupId = 1;
    /**
     * Returns false without touching groupId when cond is false, so the counter only advances on a
     * match.
     */
    private static boolean markMatched(Rhythm[] prevs, boolean cond, int tag, int size) {
        if (!cond)
            return false;
        // groupId is static and advances before use, so the first group after class load is 2; it
        // keeps counting across matchAll calls and wraps below 99999.
        groupId = (groupId+1) % 99999;
        for(int i=0; i<size; i++)
            if (prevs[i] != null) {
                prevs[i].patternId = tag;
                prevs[i].patternGroup = groupId;
            }
        return true;
    }

    // 매치되면 true 리턴
    private static boolean matchPattern(Rhythm[] prevs, boolean cache[]) {
        // Rules are tried in a fixed order and the first match returns, so a rule spanning two
        // rhythms must precede the one-rhythm rule it contains, as 1028 precedes 1024.
        float pos0 = prevs[0].position;
        // Expected starts of following rhythms at steps of the first span, e.g. position 2 and span
        // 1 give 3, 4 and 5.
        float pos1 = (prevs[0].position + prevs[0].span) ;
        float pos2 = (prevs[0].position + prevs[0].span * 2) ;
        float pos3 = (prevs[0].position + prevs[0].span * 3) ;

        // These flags gate the multi-rhythm rules: c1 rules check two rhythms, c2 rules three, and
        // the c3 rule four.
        boolean c1 = cache[1], c2 = cache[2], c3 = cache[3];
        // When cache[2] holds, the third rhythm's own position is used; otherwise the position three
        // steps on.
        float pos4 = (c2 ? prevs[2].position : pos3);

        // The fifth matchNote argument is an exact flags value, 0 for these rules; later rules
        // require 1, 5 or 9.
        if (markMatched(prevs, matchNote(prevs[0], pos0, 8, "RLRLRLRL", 0, 0x20), 256, 1))
            return true;
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 3, "RLR", 0, 0x20) && matchNote(prevs[1], pos1, 1, "L", 0, 0x20), 257, 2))
            return true;
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 6, "RLRLRL", 0, 0x20) && matchNote(prevs[1], pos1, 1, "R", 0, 0x20), 258, 2))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 6, "RRRLLL", 0, 0x20), 512, 1))
            return true;
        // Reuses tag 512, so a single six-note rhythm and this pair of three-note rhythms get the
        // same patternId.
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 3, "RRR", 0, 0x20) && matchNote(prevs[1], pos1, 3, "RRR", 0, 0x20), 512, 2))
            return true;
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 4, "RRLL", 0, 0x20) && matchNote(prevs[1], pos1, 1, "R", 0, 1), 1025, 2))
            return true;
        // Since pos4 equals prevs[2].position when c2 holds, the third rhythm's position test
        // compares it with itself, and only count, flags and sticking decide.
        if (c2 && markMatched(prevs, matchNote(prevs[0], pos0, 1, "R", 0, 1) && matchNote(prevs[1], pos1, 4, "LLRR", 0, 0x20) && matchNote(prevs[2], pos4, 1, "L", 0, 1), 1026, 3))
            return true;
        if (c2 && markMatched(prevs, matchNote(prevs[0], pos0, 4, "RRLL", 0, 0x20) && matchNote(prevs[1], pos1, 2, "RR", 0, 0x20) && matchNote(prevs[2], pos4, 1, "L", 0, 1), 1027, 3))
            return true;
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 8, "RRLLRRLL", 0, 0x20) && matchNote(prevs[1], pos1, 1, "R", 0, 1), 1028, 2))
            return true;

        // Four-rhythm rule; its last note is checked at pos3, three steps on.
        if (c3 && markMatched(prevs,
            matchNote(prevs[0], pos0, 4, "RRLL", 0, 0x20)
                && matchNote(prevs[1], pos1, 4, "RRLL", 0, 0x20)
                && matchNote(prevs[2], pos2, 4, "RRLL", 0, 0x20)
                && matchNote(prevs[3], pos3, 1, "R", 0, 0x20),
            1030, 4))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 8, "RRLLRRLL", 0, 0x20), 1024, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RLRR", 0, 1), 2048, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 6, "RLRLRR", 0, 0x20), 2049, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 8, "RLRLRLRR", 0, 0x20), 2050, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 6, "RLRRLL", 0, 0x20), 2051, 1))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RRLR", 0, 8), 2052, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RLLR", 0, 4), 2053, 1))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 1, "R", 1, 0x20), 4096, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 3, "RLR", 1, 1), 4097, 1))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RRLL", 9, 9), 4098, 1))
            return true;
        if (c1 && markMatched(prevs, matchNote(prevs[0], pos0, 4, "RLRL", 1, 2) && matchNote(prevs[1], pos1, 1, "R", 1, 0x20), 4099, 2))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RLRR", 1, 1), 4100, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RRLR", 1, 1), 4101, 1))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 6, "RLRRLL", 1, 1), 4102, 1))
            return true;

        if (markMatched(prevs, matchNote(prevs[0], pos0, 4, "RLRL", 5, 5), 4103, 1))
            return true;
        if (markMatched(prevs, matchNote(prevs[0], pos0, 3, "RRL", 1, 1), 4104, 1))
            return true;

        // No rule matched: the window keeps patternId 0 and the walk moves to the next index.
        return false;
    }
};

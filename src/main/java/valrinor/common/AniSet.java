/*
 * Builds the frame sequences that the app's image animations read by appending AnimationData
 * entries to lists kept on the shared global class. Each entry pairs an R.mipmap drawable with an
 * int. All of the work happens inside the AniSet constructor. An instance holds no fields, so its
 * only effect is on those global lists. The lists must already exist when the constructor runs,
 * because add is called on them directly; a null list would throw NullPointerException partway
 * through, leaving the earlier lists filled and the later ones untouched. Eight lists are filled
 * here, one after another, in a fixed order.
 */
package valrinor.common;

import kr.co.torrorex.iptime_extender.R;

/// <summary>
/// 애니메이션과 같이 특정 이미지 플래시가 필요한 Object들을 생성해 놓는다.
/// </summary>
public class AniSet
{
    /**
     * Fills the shared global animation lists with their frames. It only appends and clears
     * nothing, so every construction adds another full copy of each sequence. Entries go in
     * the order of the add calls, and that order is the frame order. The second argument of each
     * AnimationData is read the same way in every list.
     */
    public AniSet()
    {
        // Every add below receives the instance built on the line just before it. So, apart from
        // the two Ani_ExtModeA8 loops, no two positions in any list hold the same object, even
        // where the resource and the number repeat.
        AnimationData anim = null;

        // Six greeting frames, all with 500 as the second argument, so the values total 6 × 500 =
        // 3000 and Ani_Greeting grows by six entries.
        anim = new AnimationData(R.mipmap.greeting_1, 500);
        global.Ani_Greeting.add(anim);
        anim = new AnimationData(R.mipmap.greeting_2, 500);
        global.Ani_Greeting.add(anim);
        anim = new AnimationData(R.mipmap.greeting_3, 500);
        global.Ani_Greeting.add(anim);
        anim = new AnimationData(R.mipmap.greeting_4, 500);
        global.Ani_Greeting.add(anim);
        anim = new AnimationData(R.mipmap.greeting_5, 500);
        global.Ani_Greeting.add(anim);
        anim = new AnimationData(R.mipmap.greeting_6, 500);
        global.Ani_Greeting.add(anim);

        // Eight find frames: six take 200 and two take 500. The 500 entries sit at zero-based
        // indices 3 and 7, each closing a group of four, so the values total 6 × 200 + 2 × 500 =
        // 2200.
        anim = new AnimationData(R.mipmap.ani_find_002_1_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_2_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_3_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_4_05, 500);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_5_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_6_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_7_02, 200);
        global.Ani_Find.add(anim);
        anim = new AnimationData(R.mipmap.ani_find_002_8_05, 500);
        global.Ani_Find.add(anim);

        // Two alert frames at 400 each, for a total of 800. The list alternates between just these
        // two entries.
        anim = new AnimationData(R.mipmap.ani_alert_003_1_04s, 400);
        global.Ani_Alert.add(anim);
        anim = new AnimationData(R.mipmap.ani_alert_003_2_04s, 400);
        global.Ani_Alert.add(anim);

        // Ani_ExtModeA3 is built from runs that the other extender lists also use. It opens with
        // 1000, 1000, 500 at indices 0 to 2 (total 2500). Then come a second run, a fast
        // alternation, a third run and a closing stretch. In all it holds 42 entries whose values
        // total 26000.
        anim = new AnimationData(R.mipmap.extender_a3s_1_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_2_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_3_05, 500);
        global.Ani_ExtModeA3.add(anim);

        // Second run at indices 3 to 5: 500, 2000, 2000, totaling 4500. Every extender list in
        // this constructor has these same three values at these same indices.
        anim = new AnimationData(R.mipmap.extender_a3s_6_05, 500);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_7_2, 2000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_8_2, 2000);
        global.Ani_ExtModeA3.add(anim);
        // The _9_ and _20_ resources alternate at 100 each from here through the next two
        // blank-separated groups: 8 + 8 + 4 = 20 entries, or ten pairs, at indices 6 to 25,
        // totaling 2000. The blank lines only split the source; in the list the 20 entries are
        // contiguous, starting with _9_ and ending with _20_.
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);

        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);

        // The last four alternating entries. Adding or removing a pair anywhere in this
        // alternation shifts the index of every later A3 entry by two.
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_9_005, 100);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_20_005, 100);
        global.Ani_ExtModeA3.add(anim);

        // Indices 26 to 28 hold 1000, 1000, 500, the same values as the opening run at indices 0
        // to 2.
        anim = new AnimationData(R.mipmap.extender_a3s_21_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_22_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_23_05, 500);
        global.Ani_ExtModeA3.add(anim);

        // Indices 29 to 32 hold 500, 2000, then the first 28/37 pair at 1000 each. The next block
        // adds four more such pairs, so the pair runs five times in a row across indices 31 to 40.
        anim = new AnimationData(R.mipmap.extender_a3s_26_05, 500);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_27_2, 2000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_28_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_37_1, 1000);
        global.Ani_ExtModeA3.add(anim);

        // These four 28/37 pairs, at indices 33 to 40, contribute 8 × 1000 = 8000 of A3's total of
        // 26000.
        anim = new AnimationData(R.mipmap.extender_a3s_28_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_37_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_28_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_37_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_28_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_37_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_28_1, 1000);
        global.Ani_ExtModeA3.add(anim);
        anim = new AnimationData(R.mipmap.extender_a3s_37_1, 1000);
        global.Ani_ExtModeA3.add(anim);

        // The final A3 entry, at index 41, with 2000, which brings the list to 42 entries.
        anim = new AnimationData(R.mipmap.extender_a3s_38_2, 2000);
        global.Ani_ExtModeA3.add(anim);

        // Ani_ExtModeN3 repeats the A3 layout entry for entry, using extender_n3s resources in
        // place of extender_a3s. The second arguments match at every index, so N3 also has 42
        // entries totaling 26000.
        anim = new AnimationData(R.mipmap.extender_n3s_1_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_2_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_3_05, 500);
        global.Ani_ExtModeN3.add(anim);

        anim = new AnimationData(R.mipmap.extender_n3s_6_05, 500);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_7_2, 2000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_8_2, 2000);
        global.Ani_ExtModeN3.add(anim);
        // The same 20-entry, ten-pair alternation at indices 6 to 25 as in A3, starting with _9_
        // and ending with _20_.
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);

        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);

        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_9_005, 100);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_20_005, 100);
        global.Ani_ExtModeN3.add(anim);

        anim = new AnimationData(R.mipmap.extender_n3s_21_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_22_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_23_05, 500);
        global.Ani_ExtModeN3.add(anim);

        anim = new AnimationData(R.mipmap.extender_n3s_26_05, 500);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_27_2, 2000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_28_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_37_1, 1000);
        global.Ani_ExtModeN3.add(anim);

        // Four more 28/37 pairs at indices 33 to 40. Together with the pair at indices 31 and 32
        // this makes five pairs, as in A3.
        anim = new AnimationData(R.mipmap.extender_n3s_28_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_37_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_28_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_37_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_28_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_37_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_28_1, 1000);
        global.Ani_ExtModeN3.add(anim);
        anim = new AnimationData(R.mipmap.extender_n3s_37_1, 1000);
        global.Ani_ExtModeN3.add(anim);

        // The closing N3 entry, at index 41, with 2000, matching A3's last value.
        anim = new AnimationData(R.mipmap.extender_n3s_38_2, 2000);
        global.Ani_ExtModeN3.add(anim);

        // Ani_ExtModeEX2 matches A3 in its first 29 entries (indices 0 to 28), second arguments
        // included, but has a different tail. It holds 32 entries totaling 18000.
        anim = new AnimationData(R.mipmap.extender2s_1_1, 1000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_2_1, 1000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_3_05, 500);
        global.Ani_ExtModeEX2.add(anim);

        anim = new AnimationData(R.mipmap.extender2s_6_05, 500);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_7_2, 2000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_8_2, 2000);
        global.Ani_ExtModeEX2.add(anim);
        // The alternation here has the same shape as in A3: 20 entries at 100 from index 6 to 25,
        // totaling 2000.
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);

        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);

        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_9_005, 100);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_20_005, 100);
        global.Ani_ExtModeEX2.add(anim);

        anim = new AnimationData(R.mipmap.extender2s_21_1, 1000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_22_1, 1000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_23_05, 500);
        global.Ani_ExtModeEX2.add(anim);

        // The tail at indices 29 to 31 is 500 followed by two entries of 3000, in place of the
        // 28/37 pairs. The two 3000 entries make up 6000, one third of the 18000 total.
        anim = new AnimationData(R.mipmap.extender2s_26_05, 500);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_27_3, 3000);
        global.Ani_ExtModeEX2.add(anim);
        anim = new AnimationData(R.mipmap.extender2s_28_3, 3000);
        global.Ani_ExtModeEX2.add(anim);

        // Ani_ExtModeU1 has the same 29-entry head as A3 and EX2 and then a four-entry tail,
        // giving 33 entries totaling 24000.
        anim = new AnimationData(R.mipmap.extender_u1s_1_1, 1000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_2_1, 1000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_3_05, 500);
        global.Ani_ExtModeU1.add(anim);

        anim = new AnimationData(R.mipmap.extender_u1s_6_05, 500);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_7_2, 2000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_8_2, 2000);
        global.Ani_ExtModeU1.add(anim);
        // The alternation again fills indices 6 to 25 with ten _9_/_20_ pairs at 100 each.
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);

        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);

        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_9_005, 100);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_20_005, 100);
        global.Ani_ExtModeU1.add(anim);

        anim = new AnimationData(R.mipmap.extender_u1s_21_1, 1000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_22_1, 1000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_23_05, 500);
        global.Ani_ExtModeU1.add(anim);

        // The tail at indices 29 to 32 is 500, 2000 and two entries of 5000. The 5000 entries
        // carry the largest second argument anywhere in this constructor, and together they
        // account for 10000 of the 24000.
        anim = new AnimationData(R.mipmap.extender_u1s_26_05, 500);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_27_2, 2000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_28_5, 5000);
        global.Ani_ExtModeU1.add(anim);
        anim = new AnimationData(R.mipmap.extender_u1s_29_5, 5000);
        global.Ani_ExtModeU1.add(anim);

        // Ani_ExtModeA8 opens with the same 2500 and 4500 runs as the other extender lists, using
        // numbered resources. It fills its repeated stretches with two loops, ending with 44
        // entries totaling 22660.
        anim = new AnimationData(R.mipmap.extender_a8_001, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_002, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_003, 500);
        global.Ani_ExtModeA8.add(anim);

        anim = new AnimationData(R.mipmap.extender_a8_004, 500);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_005, 2000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_006, 2000);
        global.Ani_ExtModeA8.add(anim);
        // Unlike every other sequence here, each of these two instances is added many times by the
        // loop below.
        AnimationData anim0 = new AnimationData(R.mipmap.extender_a8_007, 90);
        AnimationData anim1 = new AnimationData(R.mipmap.extender_a8_008, 90);
        // Twelve passes add 24 entries at indices 6 to 29. At 90 each they total 2160, compared
        // with 2000 for the 20-entry alternations in the other extender lists.
        for (int i = 0; i < 12; i++)
        {
            // anim0 goes in first on each pass, so the even indices from 6 to 28 hold the _007
            // instance and the odd indices from 7 to 29 hold _008. Because only two objects fill
            // all 24 positions, any state changed on one of them would show at every position
            // holding that same instance.
            global.Ani_ExtModeA8.add(anim0);
            global.Ani_ExtModeA8.add(anim1);
        }
        // Indices 30 to 32 hold 1000, 1000, 500, matching the values of the 21/22/23 runs in the
        // other extender lists.
        anim = new AnimationData(R.mipmap.extender_a8_009, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_010, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_011, 500);
        global.Ani_ExtModeA8.add(anim);

        // Three entries at 1000 each, at indices 33 to 35, totaling 3000.
        anim = new AnimationData(R.mipmap.extender_a8_012, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_013, 1000);
        global.Ani_ExtModeA8.add(anim);
        anim = new AnimationData(R.mipmap.extender_a8_014, 1000);
        global.Ani_ExtModeA8.add(anim);
        // Reassigning anim0 and anim1 only changes what the next loop adds. The 24 entries already
        // in the list still refer to the _007 and _008 instances.
        anim0 = new AnimationData(R.mipmap.extender_a8_015, 1000);
        anim1 = new AnimationData(R.mipmap.extender_a8_016, 1000);
        // Four passes add eight entries at indices 36 to 43, alternating _015 and _016 at 1000
        // each. This 8000 stretch is the last and largest in A8, and once more only two objects
        // fill all eight positions.
        for (int j = 0; j < 4; j++)
        {
            global.Ani_ExtModeA8.add(anim0);
            global.Ani_ExtModeA8.add(anim1);
        }
    }
}

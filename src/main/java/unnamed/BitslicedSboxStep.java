/*
 * Runs one fixed straight-line sequence of AND, OR, XOR and AND-NOT steps over numbered word
 * fields of a CipherState, so every bit position of those words is worked out on its own,
 * independent of its neighbours. The fields serve both as inputs and as scratch space. Many are
 * read, overwritten with an intermediate, and overwritten again later, so each result depends on
 * the exact order of the statements. At many points a freshly derived word is XORed into a field's
 * old value, and that updated field then acts as a mask for a following block of terms. Nothing is
 * returned; all results stay in the CipherState that the constructor bound.
 */
package unnamed;

/**
 * Applies a fixed bitsliced boolean circuit to the state words held by the
 * shared {@link CipherState}; the byte array arguments are not read or written.
 */
final class BitslicedSboxStep implements BlockTransform {

    /**
     * Held by reference, so every write in process lands in the shared object, and any other
     * holder of the same CipherState sees it.
     */
    private final CipherState state;

    /**
     * There is no null check here; a null cipherState fails only when process first touches
     * state, with a NullPointerException.
     */
    private BitslicedSboxStep(CipherState cipherState) {
        this.state = cipherState;
    }

    /**
     * Every statement reads the fields as they stand at that moment. Moving, merging or splitting
     * statements therefore changes the result whenever a field is reassigned between two of its
     * reads. The body falls into blocks. Each block first folds a derived word into one field with
     * XOR, then spends many statements deriving AND, OR and XOR combinations of that field with a
     * few others, and those combinations feed the next block.
     */
    @Override
    public final void process(byte[] input, byte[] output) {
        // These three steps consume the incoming s120, s160 and s25. s160 becomes s120 ^ s160 ^
        // s25 and is folded into s148. They must run before s160 is rebuilt from s150 and s39 and
        // before s120 is reused below. Example in one lane: s120=1, s160=0, s25=1 gives 1 then 0,
        // so that lane of s148 is unchanged.
        state.s160 = state.s120 ^ state.s160;
        state.s160 = state.s160 ^ state.s25;
        state.s148 = state.s160 ^ state.s148;
        // s121 keeps only the lanes where s25 is set and is then XORed with the incoming s150.
        // This has to happen before the next statement replaces s150 with s1 ^ s55, or the old
        // s150 would be lost.
        state.s121 &= state.s25;
        state.s121 = state.s150 ^ state.s121;
        state.s150 = state.s1 ^ state.s55;
        state.s160 = state.s150 ^ state.s39;
        // (s39 | s150) ^ s150 equals s39 & ~s150. For s39=1, s150=0 it gives 1, and for s39=1,
        // s150=1 it gives 0. The same OR is computed again two statements later because s120 has
        // been overwritten in between.
        state.s120 = state.s39 | state.s150;
        state.s120 = state.s150 ^ state.s120;
        state.s73 = state.s120 ^ state.s73;
        state.s120 = state.s39 | state.s150;
        state.s120 = state.s120 & ~state.s63;
        state.s120 = state.s155 ^ state.s120;
        state.s145 = state.s120 ^ state.s145;
        // s120 is rebuilt as ((((s1 & ~s39) ^ s55) | s63) ^ s138 | s47) ^ s73. It reads s73 after
        // the earlier XOR into s73, and it must finish before s73 is reassigned from s1 ^ s17.
        state.s120 = state.s1 & ~state.s39;
        state.s120 = state.s55 ^ state.s120;
        state.s120 = state.s63 | state.s120;
        state.s120 = state.s138 ^ state.s120;
        state.s120 = state.s47 | state.s120;
        state.s120 = state.s73 ^ state.s120;
        // From here s73 is scratch again: ((s1 ^ s17) & s25) ^ s147, masked by ~s63 and XORed with
        // s121, is what ends up in s99 and then in s26.
        state.s73 = state.s1 ^ state.s17;
        state.s73 &= state.s25;
        state.s73 = state.s147 ^ state.s73;
        state.s73 = state.s63 & ~state.s73;
        state.s73 = state.s121 ^ state.s73;
        state.s99 = state.s73 ^ state.s99;
        // After this step s26 holds its updated value, and every later read of s26 sees it. That
        // includes the s4 and s2 blocks and the final statements. s99 and s73 are immediately
        // reused as s26 & ~s42 and s42 | s26.
        state.s26 = state.s99 ^ state.s26;
        state.s99 = state.s26 & ~state.s42;
        state.s73 = state.s42 | state.s26;
        // s147 = s55 & s1 is a shared product. It is read by the s135, s138, s91 and s147 chains
        // below before s147 itself is rebuilt further down.
        state.s147 = state.s55 & state.s1;
        state.s138 = state.s147 & state.s63;
        state.s138 = state.s141 ^ state.s138;
        state.s138 = state.s138 & ~state.s47;
        state.s135 = state.s147 ^ state.s135;
        state.s70 = state.s135 ^ state.s70;
        state.s70 = state.s47 | state.s70;
        state.s135 = state.s147 & ~state.s39;
        state.s135 = state.s150 ^ state.s135;
        state.s135 = state.s63 | state.s135;
        state.s135 = state.s160 ^ state.s135;
        // s85 becomes ((s135 ^ s85) | s31) ^ s72 and is folded into s58. Right after that, s85 and
        // s72 are reused as s42 & ~s58 and s26 & ~s58. Those two are picked up again much later,
        // when the s4 block and the s34 block XOR more terms into them.
        state.s85 = state.s135 ^ state.s85;
        state.s85 = state.s85 | state.s31;
        state.s85 = state.s72 ^ state.s85;
        state.s58 = state.s85 ^ state.s58;
        state.s85 = state.s42 & ~state.s58;
        state.s72 = state.s26 & ~state.s58;
        state.s135 = state.s39 | state.s147;
        state.s135 = state.s91 ^ state.s135;
        // (s147 & ~s39) ^ s147 reduces to s147 & s39. For s147=1, s39=1 it is 0 ^ 1 = 1, and for
        // s147=1, s39=0 it is 1 ^ 1 = 0. s91 keeps this value until it is XORed into s157.
        state.s91 = state.s147 & ~state.s39;
        state.s91 = state.s147 ^ state.s91;
        state.s150 = state.s91 & ~state.s63;
        state.s150 = state.s89 ^ state.s150;
        state.s138 = state.s150 ^ state.s138;
        state.s138 = state.s138 | state.s31;
        state.s138 = state.s120 ^ state.s138;
        // s60 is updated here. The statements that follow derive a family of terms from s6, s60,
        // s14 and s38, such as s6 & s60 and s6 & ~s60 & s14. Those terms are combined with s30
        // once s30 has been updated.
        state.s60 = state.s138 ^ state.s60;
        state.s138 = state.s6 & state.s60;
        state.s120 = state.s6 & ~state.s60;
        state.s120 = state.s120 & state.s14;
        state.s120 = state.s60 ^ state.s120;
        state.s111 = state.s60 ^ state.s111;
        state.s150 = state.s60 & ~state.s38;
        // s89 and s150 receive the same product s6 & (s60 & ~s38). s89 keeps this copy because
        // s150 is changed on the very next lines.
        state.s89 = state.s6 & state.s150;
        state.s150 = state.s6 & state.s150;
        state.s150 = state.s60 ^ state.s150;
        state.s161 = state.s150 ^ state.s161;
        state.s150 = state.s150 & ~state.s14;
        state.s150 = state.s60 ^ state.s150;
        state.s141 = state.s38 & ~state.s60;
        state.s155 = state.s6 & state.s141;
        state.s155 = state.s141 ^ state.s155;
        state.s155 = state.s155 & ~state.s14;
        state.s141 = state.s6 & state.s141;
        state.s141 = state.s14 & ~state.s141;
        state.s141 = state.s111 ^ state.s141;
        // s111 has already been consumed, first XORed with s60 and then read into s141. It is now
        // reassigned to s38 | s60 and reused as a base for s106, s138 and s132.
        state.s111 = state.s38 | state.s60;
        state.s106 = state.s6 & ~state.s111;
        state.s138 = state.s111 ^ state.s138;
        state.s138 = state.s14 & ~state.s138;
        state.s132 = state.s111 & ~state.s60;
        state.s132 = state.s6 & ~state.s132;
        state.s132 = state.s111 ^ state.s132;
        // s111 changes again to s38 & s60. s108 = s60 & ~s111 equals s60 & ~s38. Example: s38=0,
        // s60=1 gives s111=0 and s108=1.
        state.s111 = state.s38 & state.s60;
        state.s97 = state.s111 ^ state.s6;
        state.s97 = state.s14 | state.s97;
        state.s108 = state.s60 & ~state.s111;
        state.s110 = state.s6 & ~state.s108;
        state.s66 = state.s110 & state.s14;
        state.s110 = state.s14 | state.s110;
        state.s110 = state.s159 ^ state.s110;
        state.s108 = state.s6 & ~state.s108;
        state.s108 = state.s111 ^ state.s108;
        state.s97 = state.s108 ^ state.s97;
        state.s92 = state.s111 ^ state.s92;
        state.s92 = state.s14 & state.s92;
        state.s92 = state.s159 ^ state.s92;
        // s159 is scratch here, holding s38 ^ s60. That value is an input both to s136 and, after
        // it is XORed with s6, to s66.
        state.s159 = state.s38 ^ state.s60;
        state.s136 = state.s6 & ~state.s159;
        state.s136 = state.s111 ^ state.s136;
        state.s138 = state.s136 ^ state.s138;
        state.s159 = state.s159 ^ state.s6;
        state.s66 = state.s159 ^ state.s66;
        state.s157 = state.s91 ^ state.s157;
        state.s157 = state.s47 | state.s157;
        state.s157 = state.s109 ^ state.s157;
        state.s157 = state.s157 & ~state.s31;
        state.s157 = state.s145 ^ state.s157;
        // s10 takes in the s157 chain, which is built from s91, s47, s109, s31 and s145. The
        // updated s10 is later used as a mask in the s2 and s34 blocks.
        state.s10 = state.s157 ^ state.s10;
        state.s147 = state.s55 & ~state.s147;
        state.s147 = state.s39 | state.s147;
        state.s147 = state.s154 ^ state.s147;
        state.s154 = state.s63 & ~state.s147;
        state.s154 = state.s160 ^ state.s154;
        state.s64 = state.s154 ^ state.s64;
        state.s147 = state.s147 & ~state.s63;
        state.s147 = state.s135 ^ state.s147;
        state.s70 = state.s147 ^ state.s70;
        state.s70 = state.s70 & ~state.s31;
        state.s70 = state.s64 ^ state.s70;
        // After s8 is updated, several fields are loaded with the same products: s64, s154 and
        // s157 get s8 & s32, and s70 and s145 get s8 & ~s32. Each copy is later changed in its own
        // way, so they are not interchangeable.
        state.s8 = state.s70 ^ state.s8;
        state.s70 = state.s8 & ~state.s32;
        state.s64 = state.s8 & state.s32;
        // s147 and s135 both start as s64 & ~s24, which equals s8 & s32 & ~s24. They diverge later
        // when different terms are XORed into each.
        state.s147 = state.s64 & ~state.s24;
        state.s135 = state.s64 & ~state.s24;
        state.s154 = state.s8 & state.s32;
        state.s160 = state.s8 & ~state.s32;
        // (s8 & ~s32) ^ s32 reduces to s8 | s32. With s8=0, s32=1 it is 0 ^ 1 = 1, and with s8=1,
        // s32=1 it is 0 ^ 1 = 1.
        state.s160 = state.s32 ^ state.s160;
        state.s157 = state.s8 & state.s32;
        state.s145 = state.s8 & ~state.s32;
        // s9 and s1 are read here before s9 is updated much further down, so this term uses the
        // incoming s9.
        state.s109 = state.s9 & ~state.s1;
        state.s126 = state.s109 ^ state.s126;
        state.s126 = state.s126 & ~state.s63;
        state.s126 = state.s121 ^ state.s126;
        state.s151 = state.s126 ^ state.s151;
        // s30 is updated here. The run that follows combines it with s0 and s54 in every AND, OR
        // and XOR pairing. It also masks the earlier s60-based terms (s89, s132, s155, s138, s161,
        // s110, s150) by s30.
        state.s30 = state.s151 ^ state.s30;
        state.s89 = state.s30 | state.s89;
        state.s89 = state.s120 ^ state.s89;
        state.s132 = state.s30 | state.s132;
        state.s132 = state.s108 ^ state.s132;
        state.s155 = state.s30 | state.s155;
        state.s155 = state.s97 ^ state.s155;
        state.s143 = state.s30 ^ state.s143;
        // s108 = (s0 | s30) & ~s30 reduces to s0 & ~s30. With s0=1, s30=1 the OR is 1 and the mask
        // clears it to 0. s97 keeps the plain OR for later use.
        state.s97 = state.s0 | state.s30;
        state.s108 = state.s97 & ~state.s30;
        state.s120 = state.s54 & ~state.s108;
        state.s120 = state.s0 ^ state.s120;
        state.s151 = state.s54 & ~state.s97;
        state.s151 = state.s97 ^ state.s151;
        state.s126 = state.s54 & ~state.s97;
        state.s121 = state.s0 & state.s30;
        // Several fields start from the same product s54 & s0 & s30 (s91, s159, s136) or s54 & s0
        // & ~s30 (s119, s87, s96, s163, s81). Some get another field XORed in; the others keep the
        // bare product. Each is reused separately once s62 is known.
        state.s91 = state.s54 & state.s121;
        state.s91 = state.s0 ^ state.s91;
        state.s159 = state.s54 & state.s121;
        state.s136 = state.s54 & state.s121;
        state.s136 = state.s30 ^ state.s136;
        state.s81 = state.s0 & ~state.s30;
        state.s126 = state.s81 ^ state.s126;
        state.s119 = state.s54 & state.s81;
        state.s77 = state.s81 ^ state.s54;
        state.s87 = state.s54 & state.s81;
        state.s87 = state.s30 ^ state.s87;
        state.s96 = state.s54 & state.s81;
        state.s163 = state.s54 & state.s81;
        state.s163 = state.s121 ^ state.s163;
        state.s81 = state.s54 & state.s81;
        state.s111 = state.s111 & ~state.s30;
        state.s111 = state.s106 ^ state.s111;
        state.s106 = state.s54 & state.s30;
        state.s106 = state.s121 ^ state.s106;
        state.s164 = state.s30 & ~state.s0;
        state.s119 = state.s164 ^ state.s119;
        state.s164 = state.s54 & state.s164;
        state.s138 = state.s30 | state.s138;
        state.s138 = state.s141 ^ state.s138;
        state.s141 = state.s54 & state.s30;
        state.s141 = state.s0 ^ state.s141;
        state.s161 = state.s161 & ~state.s30;
        state.s161 = state.s92 ^ state.s161;
        state.s110 = state.s110 & ~state.s30;
        state.s110 = state.s66 ^ state.s110;
        // s66 = s0 ^ s30 is read by s92, s164 and s96 before it is overwritten two statements
        // later with (s54 & ~(s0 ^ s30)) ^ s0.
        state.s66 = state.s0 ^ state.s30;
        state.s92 = state.s54 & ~state.s66;
        state.s164 = state.s66 ^ state.s164;
        state.s96 = state.s66 ^ state.s96;
        state.s66 = state.s54 & ~state.s66;
        state.s66 = state.s0 ^ state.s66;
        state.s150 = state.s150 & ~state.s30;
        state.s150 = state.s83 ^ state.s150;
        // s109 still holds s9 & ~s1 here. The chain s67 → s122 → s95 ends with s95 masked by s33
        // and XORed with s13, then folded into s40.
        state.s67 = state.s109 ^ state.s67;
        state.s122 = state.s67 ^ state.s122;
        state.s95 = state.s122 ^ state.s95;
        state.s95 = state.s33 & ~state.s95;
        state.s95 = state.s13 ^ state.s95;
        state.s40 = state.s95 ^ state.s40;
        state.s95 = state.s24 & ~state.s40;
        state.s13 = state.s24 & ~state.s40;
        state.s122 = state.s40 | state.s24;
        state.s67 = state.s40 | state.s24;
        // (s17 | s1) ^ s1 reduces to s17 & ~s1, which is then masked by s25 and XORed with s156.
        // Example: s17=1, s1=0, s25=1 gives 1, so that lane of s109 becomes 1 ^ s156.
        state.s109 = state.s17 | state.s1;
        state.s109 = state.s1 ^ state.s109;
        state.s109 &= state.s25;
        state.s109 = state.s156 ^ state.s109;
        state.s90 = state.s109 ^ state.s90;
        state.s90 = state.s33 & ~state.s90;
        state.s90 = state.s148 ^ state.s90;
        state.s12 = state.s90 ^ state.s12;
        // s104 and s2 are read here before s2 is updated in the s2 block, so this uses the
        // incoming s2.
        state.s104 = state.s104 & ~state.s2;
        state.s104 = state.s139 ^ state.s104;
        state.s80 = state.s104 ^ state.s80;
        state.s80 = state.s56 | state.s80;
        state.s80 = state.s124 ^ state.s80;
        // Once s37 is updated, each of the following pairs masks one field by s37, or by ~s37, and
        // XORs in another field. The results are then ORed with, or masked by, s61 or s130. All of
        // these reads of s61 and s130 come before those two fields are reassigned later.
        state.s37 = state.s80 ^ state.s37;
        state.s68 = state.s37 & state.s68;
        state.s68 = state.s18 ^ state.s68;
        state.s68 = state.s68 | state.s61;
        state.s18 = state.s37 & state.s75;
        state.s18 = state.s65 ^ state.s18;
        state.s18 = state.s130 | state.s18;
        state.s140 = state.s37 & state.s140;
        state.s140 = state.s94 ^ state.s140;
        state.s78 = state.s37 & ~state.s78;
        state.s78 = state.s128 ^ state.s78;
        state.s74 = state.s37 & state.s74;
        state.s74 = state.s76 ^ state.s74;
        state.s74 = state.s74 | state.s61;
        state.s76 = state.s37 & ~state.s118;
        state.s76 = state.s79 ^ state.s76;
        state.s18 = state.s76 ^ state.s18;
        state.s75 = state.s37 & state.s75;
        state.s75 = state.s144 ^ state.s75;
        state.s75 = state.s130 | state.s75;
        state.s125 = state.s37 & state.s125;
        state.s125 = state.s71 ^ state.s125;
        state.s125 = state.s125 & ~state.s61;
        state.s84 = state.s37 & ~state.s84;
        state.s84 = state.s69 ^ state.s84;
        state.s68 = state.s84 ^ state.s68;
        // s16 is updated here. The following statements build combinations of s8, s16, s32, s24
        // and s0. These feed s84, s135, s157, s147, s144, s79, s154 and s65, which are finished
        // once s62 is known.
        state.s16 = state.s68 ^ state.s16;
        state.s68 = state.s32 & state.s16;
        state.s157 = state.s68 ^ state.s157;
        state.s157 = state.s24 | state.s157;
        state.s84 = state.s32 & ~state.s68;
        state.s84 = state.s8 & ~state.s84;
        state.s84 = state.s68 ^ state.s84;
        state.s69 = state.s8 & state.s68;
        state.s71 = state.s8 & state.s16;
        state.s144 = state.s71 & ~state.s24;
        state.s144 = state.s160 ^ state.s144;
        state.s71 = state.s24 | state.s71;
        state.s76 = state.s32 & ~state.s16;
        state.s76 = state.s76 ^ state.s8;
        state.s135 = state.s76 ^ state.s135;
        state.s135 = state.s135 & ~state.s0;
        state.s79 = state.s16 & ~state.s32;
        state.s128 = state.s8 & state.s79;
        state.s128 = state.s68 ^ state.s128;
        state.s128 = state.s24 | state.s128;
        state.s128 = state.s84 ^ state.s128;
        state.s154 = state.s79 ^ state.s154;
        state.s84 = state.s154 & ~state.s24;
        state.s84 = state.s70 ^ state.s84;
        state.s84 = state.s84 & ~state.s0;
        state.s84 = state.s144 ^ state.s84;
        state.s154 = state.s24 & ~state.s154;
        state.s154 = state.s70 ^ state.s154;
        state.s154 = state.s0 | state.s154;
        state.s144 = state.s79 & ~state.s0;
        state.s79 = state.s79 | state.s24;
        // s68 = s16 | s32. s94 = s68 & ~s32 reduces to s16 & ~s32. Example: s16=1, s32=1 gives
        // s68=1 and s94=0.
        state.s68 = state.s16 | state.s32;
        state.s94 = state.s68 ^ state.s8;
        state.s157 = state.s94 ^ state.s157;
        state.s94 = state.s68 & ~state.s32;
        state.s145 = state.s94 ^ state.s145;
        state.s65 = state.s145 | state.s24;
        state.s65 = state.s64 ^ state.s65;
        state.s65 = state.s65 & ~state.s0;
        state.s145 = state.s145 | state.s24;
        state.s145 = state.s76 ^ state.s145;
        state.s154 = state.s145 ^ state.s154;
        state.s145 = state.s8 & ~state.s68;
        state.s145 = state.s68 ^ state.s145;
        state.s145 = state.s24 & ~state.s145;
        state.s145 = state.s160 ^ state.s145;
        state.s144 = state.s145 ^ state.s144;
        // s145 = s16 ^ s32 is the last base term of this block. It is XORed into s71, s147 and s69
        // so that all three carry it.
        state.s145 = state.s16 ^ state.s32;
        state.s160 = state.s8 & state.s145;
        state.s160 = state.s94 ^ state.s160;
        state.s79 = state.s160 ^ state.s79;
        state.s79 = state.s79 & ~state.s0;
        state.s79 = state.s128 ^ state.s79;
        state.s71 = state.s145 ^ state.s71;
        state.s135 = state.s71 ^ state.s135;
        state.s147 = state.s145 ^ state.s147;
        state.s147 = state.s0 | state.s147;
        state.s147 = state.s157 ^ state.s147;
        state.s69 = state.s145 ^ state.s69;
        state.s69 = state.s24 & state.s69;
        state.s69 = state.s70 ^ state.s69;
        state.s65 = state.s69 ^ state.s65;
        state.s115 = state.s37 & state.s115;
        state.s115 = state.s131 ^ state.s115;
        state.s75 = state.s115 ^ state.s75;
        state.s118 = state.s37 & ~state.s118;
        state.s118 = state.s133 ^ state.s118;
        state.s118 = state.s118 | state.s130;
        state.s107 = state.s37 & ~state.s107;
        state.s107 = state.s114 ^ state.s107;
        state.s107 = state.s107 & ~state.s61;
        state.s107 = state.s78 ^ state.s107;
        // After s22 is updated, it selects between earlier term pairs. Each pair takes the form
        // (s22 AND or AND-NOT a) ^ b, and the results are folded into s29, s33, s51 and s55.
        state.s22 = state.s107 ^ state.s22;
        state.s111 = state.s22 & ~state.s111;
        state.s111 = state.s110 ^ state.s111;
        state.s29 = state.s111 ^ state.s29;
        state.s89 = state.s89 & state.s22;
        state.s89 = state.s150 ^ state.s89;
        // s33 changes here, after its earlier reads in the s95 and s90 chains. The masks on s41
        // that follow use this new value.
        state.s33 = state.s89 ^ state.s33;
        state.s132 = state.s22 & ~state.s132;
        state.s132 = state.s138 ^ state.s132;
        state.s51 = state.s132 ^ state.s51;
        state.s161 = state.s22 & ~state.s161;
        state.s161 = state.s155 ^ state.s161;
        state.s55 = state.s161 ^ state.s55;
        state.s117 = state.s37 & ~state.s117;
        state.s117 = state.s142 ^ state.s117;
        state.s118 = state.s117 ^ state.s118;
        state.s117 = state.s59 & state.s118;
        state.s117 = state.s75 ^ state.s117;
        // Once s62 is updated, it masks most of the s0, s30 and s54 terms. s38 and s46 then select
        // among them, and the outcomes flow into s11, s31, s9, s27, s61 and s121.
        state.s62 = state.s117 ^ state.s62;
        state.s117 = state.s163 & ~state.s62;
        state.s117 = state.s66 ^ state.s117;
        state.s117 = state.s38 & ~state.s117;
        state.s66 = state.s120 & ~state.s62;
        state.s66 = state.s136 ^ state.s66;
        state.s97 = state.s97 & ~state.s62;
        state.s97 = state.s91 ^ state.s97;
        state.s97 = state.s38 & ~state.s97;
        state.s87 = state.s87 & ~state.s62;
        state.s87 = state.s120 ^ state.s87;
        state.s91 = state.s62 & ~state.s119;
        state.s91 = state.s121 ^ state.s91;
        state.s151 = state.s151 & ~state.s62;
        state.s151 = state.s30 ^ state.s151;
        state.s97 = state.s151 ^ state.s97;
        state.s97 = state.s46 | state.s97;
        state.s151 = state.s120 & ~state.s62;
        state.s151 = state.s163 ^ state.s151;
        state.s151 = state.s38 & state.s151;
        state.s141 = state.s62 | state.s141;
        state.s141 = state.s77 ^ state.s141;
        state.s151 = state.s141 ^ state.s151;
        state.s97 = state.s151 ^ state.s97;
        state.s11 = state.s97 ^ state.s11;
        state.s65 = state.s65 & ~state.s62;
        state.s65 = state.s154 ^ state.s65;
        // From s31 and the updated s55, every pairwise combination is derived: s65 = OR, s97 and
        // s77 = s31 & ~s55, s151 = AND, s141 and s142 = s55 & ~s31, s136 = XOR. Example: s31=1,
        // s55=0 gives s65=1, s97=1, s151=0, s141=0, s136=1.
        state.s31 = state.s65 ^ state.s31;
        state.s65 = state.s31 | state.s55;
        state.s97 = state.s65 & ~state.s55;
        state.s151 = state.s55 & state.s31;
        state.s141 = state.s55 & ~state.s151;
        state.s77 = state.s31 & ~state.s55;
        state.s136 = state.s31 ^ state.s55;
        state.s142 = state.s55 & ~state.s31;
        state.s96 = state.s96 & ~state.s62;
        state.s96 = state.s108 ^ state.s96;
        state.s108 = state.s62 | state.s164;
        state.s108 = state.s126 ^ state.s108;
        state.s108 = state.s38 & ~state.s108;
        state.s108 = state.s87 ^ state.s108;
        state.s84 = state.s62 | state.s84;
        state.s84 = state.s135 ^ state.s84;
        // s84 is XORed with s130 here, while s130 still holds its incoming value. s130 is
        // overwritten later in the s34 block, so this statement must stay ahead of that.
        state.s84 = state.s84 ^ state.s130;
        state.s135 = state.s62 & ~state.s0;
        state.s135 = state.s163 ^ state.s135;
        state.s135 = state.s38 & state.s135;
        state.s135 = state.s91 ^ state.s135;
        state.s135 = state.s46 | state.s135;
        state.s135 = state.s108 ^ state.s135;
        state.s9 = state.s135 ^ state.s9;
        state.s159 = state.s159 & ~state.s62;
        state.s159 = state.s81 ^ state.s159;
        state.s159 = state.s38 & ~state.s159;
        state.s159 = state.s66 ^ state.s159;
        state.s106 = state.s62 | state.s106;
        state.s106 = state.s119 ^ state.s106;
        state.s117 = state.s106 ^ state.s117;
        state.s79 = state.s62 & ~state.s79;
        state.s79 = state.s154 ^ state.s79;
        state.s27 = state.s79 ^ state.s27;
        state.s79 = state.s0 & ~state.s62;
        state.s79 = state.s143 ^ state.s79;
        state.s79 = state.s38 & ~state.s79;
        state.s144 = state.s144 & ~state.s62;
        state.s144 = state.s147 ^ state.s144;
        state.s41 = state.s144 ^ state.s41;
        // s144, s147, s154, s119 and s66 all get the same s33 & s41. s143 and s106 get s33 & ~s41,
        // and s106 then becomes (s33 & ~s41) ^ s41, which equals s33 | s41.
        state.s144 = state.s33 & state.s41;
        state.s147 = state.s33 & state.s41;
        state.s143 = state.s33 & ~state.s41;
        state.s154 = state.s33 & state.s41;
        state.s106 = state.s33 & ~state.s41;
        state.s106 = state.s41 ^ state.s106;
        state.s119 = state.s33 & state.s41;
        state.s66 = state.s33 & state.s41;
        state.s120 = state.s62 | state.s120;
        state.s120 = state.s92 ^ state.s120;
        state.s79 = state.s120 ^ state.s79;
        state.s79 = state.s79 & ~state.s46;
        state.s79 = state.s159 ^ state.s79;
        // After s61 changes, s79 is reused as s61 ^ s31. It is only masked by ~s23 after s23 has
        // been produced in the s52 block.
        state.s61 = state.s79 ^ state.s61;
        state.s79 = state.s61 ^ state.s31;
        state.s121 = state.s62 | state.s121;
        state.s121 = state.s164 ^ state.s121;
        state.s121 = state.s38 & ~state.s121;
        state.s121 = state.s96 ^ state.s121;
        state.s121 = state.s46 | state.s121;
        state.s121 = state.s117 ^ state.s121;
        // s121 ends up as this XOR with s59. In this form it serves as the selector in the s43
        // block further down.
        state.s121 = state.s121 ^ state.s59;
        state.s118 = state.s118 | state.s59;
        state.s118 = state.s75 ^ state.s118;
        // s52 is updated here. The statements that follow combine s28, s36, s44 and s52, then mask
        // them with s6 and select them by s60. The results go into s3, s5, s23 and s17.
        state.s52 = state.s118 ^ state.s52;
        state.s118 = state.s28 | state.s52;
        state.s118 = state.s36 & ~state.s118;
        state.s118 = state.s52 ^ state.s118;
        // s75 = s52 & ~s28. s117 = s52 & ~s75 reduces to s52 & s28. Example: s52=1, s28=1 gives
        // s75=0 and s117=1.
        state.s75 = state.s52 & ~state.s28;
        state.s117 = state.s52 & ~state.s75;
        state.s96 = state.s44 | state.s117;
        state.s164 = state.s36 & state.s75;
        state.s164 = state.s75 ^ state.s164;
        state.s152 = state.s75 ^ state.s152;
        state.s152 = state.s152 & ~state.s44;
        state.s152 = state.s123 ^ state.s152;
        state.s152 = state.s6 & state.s152;
        state.s159 = state.s36 & state.s75;
        state.s129 = state.s75 ^ state.s129;
        state.s152 = state.s129 ^ state.s152;
        state.s152 = state.s152 & ~state.s60;
        state.s129 = state.s36 & ~state.s52;
        state.s102 = state.s52 ^ state.s102;
        state.s102 = state.s102 & ~state.s44;
        state.s102 = state.s52 ^ state.s102;
        state.s102 = state.s6 & state.s102;
        state.s102 = state.s118 ^ state.s102;
        state.s102 = state.s60 | state.s102;
        state.s118 = state.s52 & ~state.s44;
        state.s118 = state.s164 ^ state.s118;
        state.s118 = state.s6 & state.s118;
        state.s118 = state.s112 ^ state.s118;
        state.s118 = state.s60 | state.s118;
        state.s112 = state.s28 & ~state.s52;
        state.s120 = state.s36 & ~state.s112;
        state.s120 = state.s52 ^ state.s120;
        state.s120 = state.s44 | state.s120;
        state.s120 = state.s159 ^ state.s120;
        state.s120 = state.s6 & state.s120;
        state.s159 = state.s36 & ~state.s112;
        state.s159 = state.s159 & ~state.s44;
        state.s92 = state.s112 & ~state.s44;
        state.s112 = state.s36 & state.s112;
        state.s112 = state.s28 ^ state.s112;
        state.s112 = state.s112 & state.s44;
        state.s112 = state.s6 & ~state.s112;
        state.s81 = state.s28 & state.s52;
        state.s135 = state.s36 & state.s81;
        state.s135 = state.s52 ^ state.s135;
        state.s135 = state.s135 & ~state.s44;
        state.s135 = state.s164 ^ state.s135;
        state.s135 = state.s6 & ~state.s135;
        state.s81 = state.s81 ^ state.s36;
        state.s81 = state.s81 & state.s44;
        state.s81 = state.s123 ^ state.s81;
        state.s81 = state.s6 & state.s81;
        state.s123 = state.s28 ^ state.s52;
        state.s164 = state.s36 & ~state.s123;
        state.s164 = state.s117 ^ state.s164;
        state.s96 = state.s164 ^ state.s96;
        state.s81 = state.s96 ^ state.s81;
        state.s96 = state.s123 ^ state.s36;
        state.s164 = state.s96 ^ state.s44;
        state.s112 = state.s164 ^ state.s112;
        state.s102 = state.s112 ^ state.s102;
        // s3 changes here. It immediately clears the matching lanes of s106 and builds s102 = s3 &
        // s33, and it is later combined with s35.
        state.s3 = state.s102 ^ state.s3;
        state.s106 = state.s106 & ~state.s3;
        state.s102 = state.s3 & state.s33;
        state.s129 = state.s123 ^ state.s129;
        state.s159 = state.s129 ^ state.s159;
        state.s135 = state.s159 ^ state.s135;
        state.s118 = state.s135 ^ state.s118;
        state.s5 = state.s118 ^ state.s5;
        // The pairings of the updated s5 with s51: s118 = XOR, s135 = OR, s159 and s129 = s5 &
        // ~s51, s112 = AND, s164 = s51 & ~s5. Example: s5=1, s51=1 gives 0, 1, 0, 0, 1, 0 in that
        // order.
        state.s118 = state.s5 ^ state.s51;
        state.s135 = state.s5 | state.s51;
        state.s159 = state.s135 & ~state.s51;
        state.s129 = state.s5 & ~state.s51;
        state.s112 = state.s51 & state.s5;
        state.s164 = state.s51 & ~state.s112;
        state.s117 = state.s36 & state.s123;
        state.s117 = state.s75 ^ state.s117;
        state.s92 = state.s117 ^ state.s92;
        state.s117 = state.s6 & state.s92;
        state.s117 = state.s92 ^ state.s117;
        state.s117 = state.s60 | state.s117;
        state.s117 = state.s81 ^ state.s117;
        // s79 can only take its s23 mask once s23 has its updated value, so the AND-NOT must
        // follow this XOR.
        state.s23 = state.s117 ^ state.s23;
        state.s79 = state.s79 & ~state.s23;
        state.s117 = state.s36 & ~state.s123;
        state.s117 = state.s123 ^ state.s117;
        state.s117 = state.s44 | state.s117;
        state.s117 = state.s96 ^ state.s117;
        state.s120 = state.s117 ^ state.s120;
        state.s152 = state.s120 ^ state.s152;
        // s17 is updated only after its earlier reads in the s73 and s109 chains. Those chains
        // therefore used the incoming s17.
        state.s17 = state.s152 ^ state.s17;
        state.s127 = state.s37 & ~state.s127;
        state.s127 = state.s82 ^ state.s127;
        state.s125 = state.s127 ^ state.s125;
        // s4 is updated here. The statements that follow pair it with s26, s42, s58 and s12, and
        // several intermediates are rebuilt more than once. For example, s153 is first s26 & s4
        // and later s4 | s26, and s120 is recomputed a few times.
        state.s4 = state.s125 ^ state.s4;
        state.s149 = state.s4 | state.s149;
        state.s149 = state.s153 ^ state.s149;
        state.s149 = state.s12 & ~state.s149;
        // s125 = s4 & ~(s26 & s4) reduces to s4 & ~s26. Example: s4=1, s26=1 gives s153=1 and
        // s125=0.
        state.s153 = state.s26 & state.s4;
        state.s125 = state.s4 & ~state.s153;
        state.s127 = state.s42 | state.s125;
        state.s127 = state.s153 ^ state.s127;
        state.s82 = state.s58 | state.s127;
        state.s152 = state.s58 | state.s125;
        state.s73 = state.s125 ^ state.s73;
        state.s125 = state.s125 ^ state.s42;
        state.s120 = state.s42 | state.s153;
        state.s120 = state.s4 ^ state.s120;
        state.s99 = state.s153 ^ state.s99;
        state.s99 = state.s58 | state.s99;
        state.s99 = state.s120 ^ state.s99;
        state.s120 = state.s42 | state.s153;
        state.s120 = state.s153 ^ state.s120;
        state.s120 = state.s58 | state.s120;
        state.s117 = state.s42 | state.s153;
        state.s96 = state.s101 & state.s4;
        state.s96 = state.s158 ^ state.s96;
        state.s96 = state.s12 & ~state.s96;
        state.s123 = state.s4 & ~state.s42;
        state.s81 = state.s58 | state.s123;
        state.s81 = state.s125 ^ state.s81;
        state.s101 = state.s101 & ~state.s4;
        state.s101 = state.s137 ^ state.s101;
        state.s149 = state.s101 ^ state.s149;
        state.s158 = state.s4 | state.s158;
        state.s158 = state.s116 ^ state.s158;
        state.s116 = state.s26 & ~state.s4;
        state.s103 = state.s4 | state.s103;
        state.s103 = state.s146 ^ state.s103;
        state.s96 = state.s103 ^ state.s96;
        state.s134 = state.s134 & state.s4;
        state.s134 = state.s137 ^ state.s134;
        state.s137 = state.s26 ^ state.s4;
        state.s117 = state.s137 ^ state.s117;
        state.s117 = state.s117 & ~state.s58;
        state.s103 = state.s137 & ~state.s42;
        state.s101 = state.s42 | state.s137;
        state.s101 = state.s116 ^ state.s101;
        state.s72 = state.s101 ^ state.s72;
        state.s101 = state.s137 & ~state.s42;
        state.s101 = state.s26 ^ state.s101;
        state.s98 = state.s98 & ~state.s4;
        state.s98 = state.s146 ^ state.s98;
        state.s98 = state.s12 & state.s98;
        state.s98 = state.s158 ^ state.s98;
        state.s158 = state.s58 & ~state.s98;
        state.s158 = state.s149 ^ state.s158;
        // s63 changes only after all its earlier uses as a mask, which began at the first s120
        // chain. The selections by s63 in the s39 block below see the new value.
        state.s63 = state.s158 ^ state.s63;
        state.s98 = state.s98 & ~state.s58;
        state.s98 = state.s149 ^ state.s98;
        state.s53 = state.s98 ^ state.s53;
        // s98, s149 and s158 all start as s53 | s29. s158 then becomes (s53 | s29) ^ s29, which
        // equals s53 & ~s29, and s146 = s29 ^ s53.
        state.s98 = state.s53 | state.s29;
        state.s149 = state.s53 | state.s29;
        state.s158 = state.s53 | state.s29;
        state.s158 = state.s29 ^ state.s158;
        state.s146 = state.s29 ^ state.s53;
        state.s100 = state.s100 & ~state.s4;
        state.s100 = state.s162 ^ state.s100;
        state.s100 = state.s12 & state.s100;
        state.s100 = state.s134 ^ state.s100;
        state.s134 = state.s58 | state.s100;
        state.s134 = state.s96 ^ state.s134;
        state.s35 = state.s134 ^ state.s35;
        // The pairings of the updated s35 with s3 are derived here. s162 = s3 & ~(s3 & ~s35)
        // reduces to s3 & s35, and s92 = s3 | (s35 & ~s3) reduces to s3 | s35. s11 further masks
        // some of these products.
        state.s134 = state.s3 & ~state.s35;
        state.s162 = state.s3 & ~state.s134;
        state.s116 = state.s35 & state.s3;
        state.s125 = state.s35 & ~state.s3;
        state.s92 = state.s3 | state.s125;
        state.s75 = state.s125 & state.s11;
        state.s108 = state.s125 & state.s11;
        state.s91 = state.s35 ^ state.s3;
        state.s163 = state.s35 | state.s3;
        state.s87 = state.s11 & ~state.s163;
        state.s126 = state.s11 & ~state.s163;
        state.s161 = state.s163 & state.s11;
        state.s100 = state.s100 & state.s58;
        state.s100 = state.s96 ^ state.s100;
        state.s49 = state.s100 ^ state.s49;
        state.s100 = state.s4 & ~state.s42;
        state.s100 = state.s137 ^ state.s100;
        state.s120 = state.s100 ^ state.s120;
        state.s100 = state.s4 & ~state.s26;
        state.s96 = state.s100 & ~state.s42;
        state.s96 = state.s153 ^ state.s96;
        state.s155 = state.s100 & ~state.s42;
        state.s155 = state.s100 ^ state.s155;
        state.s117 = state.s155 ^ state.s117;
        state.s100 = state.s100 & ~state.s42;
        state.s100 = state.s137 ^ state.s100;
        state.s82 = state.s100 ^ state.s82;
        state.s100 = state.s4 & ~state.s42;
        state.s100 = state.s153 ^ state.s100;
        state.s100 = state.s100 & ~state.s58;
        // s153 is reassigned from s26 & s4 to s4 | s26 only after every read of the narrower
        // value. The s137, s123, s132 and s103 chains that follow use the wider value.
        state.s153 = state.s4 | state.s26;
        state.s100 = state.s153 ^ state.s100;
        state.s137 = state.s153 & ~state.s42;
        state.s137 = state.s153 ^ state.s137;
        state.s137 = state.s58 & state.s137;
        state.s137 = state.s123 ^ state.s137;
        state.s123 = state.s42 | state.s153;
        state.s123 = state.s153 ^ state.s123;
        state.s155 = state.s58 | state.s123;
        state.s155 = state.s127 ^ state.s155;
        state.s152 = state.s123 ^ state.s152;
        state.s127 = state.s123 & state.s58;
        state.s132 = state.s153 & ~state.s4;
        state.s85 = state.s132 ^ state.s85;
        state.s127 = state.s132 ^ state.s127;
        state.s132 = state.s58 | state.s132;
        state.s132 = state.s123 ^ state.s132;
        state.s103 = state.s153 ^ state.s103;
        state.s103 = state.s58 | state.s103;
        state.s103 = state.s73 ^ state.s103;
        state.s93 = state.s37 & ~state.s93;
        state.s93 = state.s88 ^ state.s93;
        state.s74 = state.s93 ^ state.s74;
        // After s2 is updated, it is combined with s24, s40, s32, s26 and s10. s74 = (s26 & ~s2) ^
        // s2 reduces to s26 | s2. Example: s26=1, s2=0 gives 1 ^ 0 = 1.
        state.s2 = state.s74 ^ state.s2;
        state.s74 = state.s26 & ~state.s2;
        state.s74 = state.s2 ^ state.s74;
        state.s93 = state.s2 & ~state.s40;
        state.s88 = state.s2 ^ state.s40;
        state.s73 = state.s2 & ~state.s24;
        state.s153 = state.s73 & ~state.s40;
        state.s122 = state.s73 ^ state.s122;
        state.s122 = state.s32 & ~state.s122;
        state.s73 = state.s2 & ~state.s10;
        state.s123 = state.s40 | state.s2;
        state.s138 = state.s24 & state.s2;
        state.s89 = state.s138 & ~state.s40;
        state.s153 = state.s138 ^ state.s153;
        state.s153 = state.s32 | state.s153;
        state.s123 = state.s138 ^ state.s123;
        state.s123 = state.s123 ^ state.s32;
        state.s150 = state.s2 & ~state.s138;
        state.s111 = state.s40 | state.s150;
        state.s110 = state.s111 & ~state.s32;
        state.s111 = state.s111 | state.s32;
        state.s93 = state.s150 ^ state.s93;
        state.s107 = state.s138 & ~state.s32;
        state.s78 = state.s2 & ~state.s32;
        state.s114 = state.s24 & ~state.s2;
        state.s115 = state.s114 & ~state.s40;
        state.s131 = state.s114 & ~state.s40;
        state.s131 = state.s2 ^ state.s131;
        state.s131 = state.s32 & state.s131;
        state.s131 = state.s150 ^ state.s131;
        state.s95 = state.s114 ^ state.s95;
        state.s95 = state.s95 & ~state.s32;
        state.s114 = state.s24 | state.s2;
        state.s115 = state.s114 ^ state.s115;
        state.s78 = state.s115 ^ state.s78;
        state.s115 = state.s40 | state.s114;
        state.s115 = state.s138 ^ state.s115;
        state.s115 = state.s115 | state.s32;
        state.s115 = state.s114 ^ state.s115;
        state.s114 = state.s40 | state.s114;
        state.s122 = state.s114 ^ state.s122;
        state.s107 = state.s114 ^ state.s107;
        state.s114 = state.s114 | state.s32;
        state.s138 = state.s2 & ~state.s40;
        state.s69 = state.s138 & ~state.s32;
        state.s69 = state.s88 ^ state.s69;
        state.s88 = state.s24 ^ state.s2;
        state.s70 = state.s40 | state.s88;
        state.s70 = state.s70 | state.s32;
        state.s145 = state.s40 | state.s88;
        state.s145 = state.s2 ^ state.s145;
        state.s70 = state.s145 ^ state.s70;
        state.s13 = state.s88 ^ state.s13;
        state.s114 = state.s13 ^ state.s114;
        state.s13 = state.s88 & ~state.s40;
        state.s13 = state.s32 & state.s13;
        state.s13 = state.s138 ^ state.s13;
        state.s67 = state.s88 ^ state.s67;
        state.s95 = state.s67 ^ state.s95;
        state.s89 = state.s88 ^ state.s89;
        state.s153 = state.s89 ^ state.s153;
        state.s88 = state.s88 ^ state.s40;
        state.s110 = state.s88 ^ state.s110;
        // s113 and s133 are read here for the last time before they become scratch in the s34
        // block. s130 is replaced by (s113 & ~s130) ^ s140. That closes every earlier read of the
        // incoming s130.
        state.s113 = state.s113 & ~state.s37;
        state.s113 = state.s133 ^ state.s113;
        state.s130 = state.s113 & ~state.s130;
        state.s130 = state.s140 ^ state.s130;
        state.s140 = state.s59 & state.s130;
        state.s140 = state.s18 ^ state.s140;
        // s34 is updated here. The statements that follow pair it with s2, s26 and s10 and mask
        // the results by s86 and s105. From those results come s47, s21 and s39, along with
        // further terms that later finish s43 and s45.
        state.s34 = state.s140 ^ state.s34;
        state.s103 = state.s34 | state.s103;
        state.s103 = state.s85 ^ state.s103;
        state.s132 = state.s132 & ~state.s34;
        state.s132 = state.s127 ^ state.s132;
        state.s132 = state.s50 & ~state.s132;
        state.s127 = state.s26 & state.s34;
        state.s85 = state.s127 & ~state.s10;
        state.s140 = state.s34 | state.s2;
        state.s113 = state.s140 | state.s10;
        // s133 = (s34 | s2) & ~s2 reduces to s34 & ~s2. s88, s89 and s133 all then take s26 &
        // ~s133 as their starting point.
        state.s133 = state.s140 & ~state.s2;
        state.s88 = state.s26 & ~state.s133;
        state.s89 = state.s26 & ~state.s133;
        state.s133 = state.s26 & ~state.s133;
        state.s133 = state.s2 ^ state.s133;
        state.s133 = state.s133 & ~state.s10;
        state.s67 = state.s26 & ~state.s140;
        state.s67 = state.s10 | state.s67;
        state.s138 = state.s2 & state.s34;
        state.s89 = state.s138 ^ state.s89;
        state.s145 = state.s89 & ~state.s10;
        state.s157 = state.s2 & ~state.s138;
        state.s71 = state.s26 & state.s138;
        state.s71 = state.s138 ^ state.s71;
        state.s113 = state.s71 ^ state.s113;
        state.s152 = state.s152 & ~state.s34;
        state.s152 = state.s81 ^ state.s152;
        state.s152 = state.s50 & ~state.s152;
        state.s152 = state.s103 ^ state.s152;
        state.s47 = state.s152 ^ state.s47;
        state.s152 = state.s47 & state.s65;
        state.s101 = state.s101 & ~state.s34;
        state.s101 = state.s137 ^ state.s101;
        state.s101 = state.s50 & ~state.s101;
        state.s137 = state.s34 & ~state.s2;
        state.s103 = state.s26 & state.s137;
        state.s103 = state.s138 ^ state.s103;
        state.s85 = state.s103 ^ state.s85;
        state.s85 = state.s86 & state.s85;
        state.s85 = state.s113 ^ state.s85;
        state.s85 = state.s85 & ~state.s105;
        state.s103 = state.s86 & state.s103;
        state.s113 = state.s26 & state.s137;
        state.s113 = state.s140 ^ state.s113;
        state.s113 = state.s113 | state.s10;
        state.s113 = state.s74 ^ state.s113;
        state.s113 = state.s86 & ~state.s113;
        state.s96 = state.s34 | state.s96;
        state.s96 = state.s120 ^ state.s96;
        state.s101 = state.s96 ^ state.s101;
        state.s21 = state.s101 ^ state.s21;
        // s96 and s101 both get s29 & ~(s5 ^ s21). s120 = (s21 & ~s5) ^ s5 reduces to s21 | s5.
        // Example: s21=1, s5=0 gives s120=1.
        state.s101 = state.s5 ^ state.s21;
        state.s96 = state.s29 & ~state.s101;
        state.s101 = state.s29 & ~state.s101;
        state.s120 = state.s21 & ~state.s5;
        state.s120 = state.s5 ^ state.s120;
        state.s74 = state.s26 & ~state.s34;
        state.s74 = state.s138 ^ state.s74;
        state.s145 = state.s74 ^ state.s145;
        state.s145 = state.s86 & ~state.s145;
        state.s74 = state.s26 & ~state.s34;
        state.s74 = state.s2 ^ state.s74;
        state.s74 = state.s74 & ~state.s10;
        state.s74 = state.s89 ^ state.s74;
        state.s74 = state.s86 & state.s74;
        state.s89 = state.s2 & ~state.s34;
        state.s138 = state.s26 & state.s89;
        state.s138 = state.s34 ^ state.s138;
        state.s138 = state.s138 | state.s10;
        state.s140 = state.s89 ^ state.s26;
        state.s81 = state.s10 & state.s140;
        state.s81 = state.s127 ^ state.s81;
        state.s81 = state.s86 & state.s81;
        state.s127 = state.s140 & ~state.s10;
        state.s73 = state.s140 ^ state.s73;
        state.s74 = state.s73 ^ state.s74;
        state.s74 = state.s74 & ~state.s105;
        state.s89 = state.s26 & state.s89;
        state.s138 = state.s89 ^ state.s138;
        state.s138 = state.s86 & state.s138;
        state.s89 = state.s34 ^ state.s2;
        state.s73 = state.s26 & ~state.s89;
        state.s73 = state.s137 ^ state.s73;
        state.s73 = state.s10 & state.s73;
        state.s73 = state.s71 ^ state.s73;
        state.s73 = state.s86 & ~state.s73;
        state.s127 = state.s89 ^ state.s127;
        state.s81 = state.s127 ^ state.s81;
        state.s81 = state.s81 | state.s105;
        state.s127 = state.s89 ^ state.s10;
        state.s145 = state.s127 ^ state.s145;
        state.s74 = state.s145 ^ state.s74;
        // s39 changes here. Its earlier reads, in the first s120 chain, in s135 and in s147, used
        // the incoming value. From here on it is paired with s31, s61, s47, s63, s65, s97 and s23
        // to build s152, s145, s64, s127, s65, s80, s97, s137, s160 and s142.
        state.s39 = state.s74 ^ state.s39;
        state.s74 = state.s39 | state.s31;
        state.s74 = state.s74 & ~state.s47;
        state.s145 = state.s31 & ~state.s39;
        state.s152 = state.s145 ^ state.s152;
        state.s152 = state.s63 & ~state.s152;
        state.s145 = state.s39 | state.s31;
        state.s145 = state.s65 ^ state.s145;
        state.s127 = state.s145 & state.s47;
        state.s145 = state.s145 & state.s47;
        state.s71 = state.s39 | state.s31;
        state.s71 = state.s151 ^ state.s71;
        state.s137 = state.s47 & ~state.s71;
        state.s136 = state.s39 | state.s136;
        state.s136 = state.s31 ^ state.s136;
        state.s128 = state.s61 & ~state.s39;
        state.s128 = state.s61 ^ state.s128;
        state.s160 = state.s128 & ~state.s31;
        state.s94 = state.s128 & ~state.s23;
        state.s68 = state.s65 & ~state.s39;
        state.s68 = state.s97 ^ state.s68;
        state.s145 = state.s68 ^ state.s145;
        state.s145 = state.s63 & ~state.s145;
        // (s39 | s61) ^ s61 reduces to s39 & ~s61, and s76 and s68 both keep that value masked by
        // s31. Example: s39=1, s61=0, s31=1 gives 1.
        state.s68 = state.s39 | state.s61;
        state.s68 = state.s61 ^ state.s68;
        state.s76 = state.s68 & state.s31;
        state.s68 = state.s68 & state.s31;
        state.s64 = state.s39 | state.s141;
        state.s80 = state.s47 | state.s64;
        state.s80 = state.s71 ^ state.s80;
        state.s152 = state.s80 ^ state.s152;
        state.s127 = state.s64 ^ state.s127;
        state.s127 = state.s63 & ~state.s127;
        state.s141 = state.s39 | state.s141;
        state.s141 = state.s65 ^ state.s141;
        state.s137 = state.s141 ^ state.s137;
        state.s64 = state.s31 & ~state.s39;
        state.s64 = state.s142 ^ state.s64;
        state.s64 = state.s64 & ~state.s47;
        state.s64 = state.s141 ^ state.s64;
        state.s64 = state.s63 & state.s64;
        state.s80 = state.s77 & ~state.s39;
        state.s80 = state.s55 ^ state.s80;
        state.s74 = state.s80 ^ state.s74;
        state.s145 = state.s74 ^ state.s145;
        state.s74 = state.s77 & ~state.s39;
        state.s71 = state.s39 | state.s61;
        state.s71 = state.s31 & ~state.s71;
        state.s71 = state.s23 | state.s71;
        state.s124 = state.s39 | state.s65;
        state.s56 = state.s39 | state.s97;
        state.s56 = state.s151 ^ state.s56;
        state.s56 = state.s47 & ~state.s56;
        state.s56 = state.s124 ^ state.s56;
        state.s64 = state.s56 ^ state.s64;
        state.s65 = state.s65 ^ state.s39;
        state.s65 = state.s65 & state.s47;
        state.s56 = state.s39 | state.s97;
        state.s56 = state.s97 ^ state.s56;
        state.s65 = state.s56 ^ state.s65;
        state.s65 = state.s63 & state.s65;
        state.s124 = state.s56 & ~state.s47;
        state.s124 = state.s141 ^ state.s124;
        state.s127 = state.s124 ^ state.s127;
        state.s77 = state.s77 & ~state.s39;
        state.s77 = state.s151 ^ state.s77;
        state.s151 = state.s47 & ~state.s77;
        state.s151 = state.s136 ^ state.s151;
        state.s136 = state.s39 | state.s55;
        state.s136 = state.s47 & ~state.s136;
        state.s136 = state.s80 ^ state.s136;
        state.s65 = state.s136 ^ state.s65;
        state.s136 = state.s39 | state.s61;
        state.s80 = state.s47 & ~state.s39;
        state.s80 = state.s74 ^ state.s80;
        state.s80 = state.s63 & ~state.s80;
        state.s80 = state.s151 ^ state.s80;
        state.s151 = state.s61 ^ state.s39;
        state.s160 = state.s151 ^ state.s160;
        state.s160 = state.s23 | state.s160;
        state.s97 = state.s97 ^ state.s39;
        state.s97 = state.s97 & state.s47;
        state.s97 = state.s56 ^ state.s97;
        state.s97 = state.s63 & ~state.s97;
        state.s97 = state.s137 ^ state.s97;
        state.s137 = state.s142 ^ state.s39;
        state.s137 = state.s47 & ~state.s137;
        state.s137 = state.s77 ^ state.s137;
        state.s137 = state.s63 & state.s137;
        state.s142 = state.s142 & ~state.s39;
        state.s142 = state.s31 ^ state.s142;
        state.s142 = state.s47 & ~state.s142;
        state.s137 = state.s142 ^ state.s137;
        state.s142 = state.s61 & ~state.s39;
        state.s142 = state.s31 | state.s142;
        state.s142 = state.s151 ^ state.s142;
        state.s142 = state.s23 | state.s142;
        // s88, s67 and s138 gather the s89, s10 and s140 terms. After the s81 chain, they are
        // folded into s43.
        state.s88 = state.s89 ^ state.s88;
        state.s67 = state.s88 ^ state.s67;
        state.s113 = state.s67 ^ state.s113;
        state.s67 = state.s10 & state.s89;
        state.s67 = state.s140 ^ state.s67;
        state.s138 = state.s67 ^ state.s138;
        state.s81 = state.s138 ^ state.s81;
        state.s43 = state.s81 ^ state.s43;
        // Using the updated s43, the s5 and s51 pairings derived earlier are selected by s121 and
        // s35 and masked by s27. The outcomes are finished into s135, s46, s6 and s20.
        state.s81 = state.s135 & ~state.s43;
        state.s138 = state.s135 & ~state.s43;
        state.s138 = state.s159 ^ state.s138;
        state.s67 = state.s121 & state.s138;
        state.s140 = state.s112 & ~state.s43;
        state.s140 = state.s121 & state.s140;
        state.s88 = state.s129 & ~state.s43;
        state.s88 = state.s164 ^ state.s88;
        state.s88 = state.s35 & ~state.s88;
        state.s77 = state.s43 | state.s5;
        state.s77 = state.s51 ^ state.s77;
        state.s77 = state.s121 & state.s77;
        state.s56 = state.s5 & ~state.s43;
        state.s56 = state.s51 ^ state.s56;
        state.s74 = state.s5 & ~state.s43;
        state.s74 = state.s135 ^ state.s74;
        state.s74 = state.s121 & state.s74;
        state.s124 = state.s5 & ~state.s43;
        state.s124 = state.s159 ^ state.s124;
        state.s74 = state.s124 ^ state.s74;
        state.s74 = state.s35 & ~state.s74;
        state.s124 = state.s43 | state.s112;
        state.s141 = state.s121 & ~state.s124;
        state.s104 = state.s129 ^ state.s43;
        state.s140 = state.s104 ^ state.s140;
        state.s104 = state.s135 & ~state.s43;
        state.s104 = state.s5 ^ state.s104;
        state.s104 = state.s104 | state.s121;
        state.s104 = state.s56 ^ state.s104;
        state.s139 = state.s118 ^ state.s43;
        state.s139 = state.s121 & state.s139;
        state.s139 = state.s81 ^ state.s139;
        state.s139 = state.s35 & ~state.s139;
        state.s139 = state.s104 ^ state.s139;
        state.s104 = state.s43 | state.s118;
        state.s104 = state.s121 & state.s104;
        state.s104 = state.s138 ^ state.s104;
        state.s88 = state.s104 ^ state.s88;
        state.s104 = state.s5 & ~state.s43;
        state.s104 = state.s118 ^ state.s104;
        state.s104 = state.s121 & ~state.s104;
        state.s129 = state.s129 & ~state.s43;
        state.s129 = state.s135 ^ state.s129;
        state.s135 = state.s43 | state.s5;
        state.s135 = state.s112 ^ state.s135;
        state.s135 = state.s135 | state.s121;
        state.s135 = state.s124 ^ state.s135;
        state.s135 = state.s35 & state.s135;
        state.s135 = state.s140 ^ state.s135;
        state.s135 = state.s27 & ~state.s135;
        state.s159 = state.s43 | state.s159;
        state.s159 = state.s112 ^ state.s159;
        state.s67 = state.s159 ^ state.s67;
        state.s159 = state.s164 ^ state.s43;
        state.s140 = state.s121 & state.s159;
        state.s140 = state.s56 ^ state.s140;
        state.s56 = state.s159 ^ state.s121;
        state.s74 = state.s56 ^ state.s74;
        state.s135 = state.s74 ^ state.s135;
        // s135 ends up as this XOR with s86, which is read here after its earlier uses as a mask
        // in the s34 block.
        state.s135 = state.s135 ^ state.s86;
        state.s159 = state.s121 & ~state.s159;
        state.s159 = state.s129 ^ state.s159;
        state.s159 = state.s35 & state.s159;
        state.s159 = state.s164 ^ state.s159;
        state.s159 = state.s27 & ~state.s159;
        state.s164 = state.s5 & ~state.s43;
        state.s164 = state.s5 ^ state.s164;
        state.s104 = state.s164 ^ state.s104;
        state.s104 = state.s35 & ~state.s104;
        state.s104 = state.s67 ^ state.s104;
        state.s159 = state.s104 ^ state.s159;
        state.s46 = state.s159 ^ state.s46;
        state.s159 = state.s43 | state.s51;
        state.s159 = state.s112 ^ state.s159;
        state.s77 = state.s159 ^ state.s77;
        state.s77 = state.s35 & ~state.s77;
        state.s77 = state.s140 ^ state.s77;
        state.s77 = state.s77 & state.s27;
        state.s77 = state.s139 ^ state.s77;
        // s6 is updated only after every earlier read of it as a mask, in the s60 block and the
        // s52 block. Those blocks used the incoming s6.
        state.s6 = state.s77 ^ state.s6;
        state.s77 = state.s43 | state.s5;
        state.s141 = state.s77 ^ state.s141;
        state.s118 = state.s118 & ~state.s43;
        state.s118 = state.s35 & state.s118;
        state.s118 = state.s141 ^ state.s118;
        state.s118 = state.s27 & state.s118;
        state.s118 = state.s88 ^ state.s118;
        state.s20 = state.s118 ^ state.s20;
        // s89 still holds s2 & ~s34 here. Masked by s26 and XORed with s157, it feeds the s103
        // chain whose result is folded into s45.
        state.s89 = state.s26 & state.s89;
        state.s89 = state.s157 ^ state.s89;
        state.s103 = state.s89 ^ state.s103;
        state.s103 = state.s105 | state.s103;
        state.s103 = state.s113 ^ state.s103;
        state.s45 = state.s103 ^ state.s45;
        // These last terms pair the updated s45 with s29 and s53, and they are left in the fields
        // when process returns. s113 = (s53 | s45 | s29) ^ s29, and s89 reduces to s53 & ~s45.
        // Example: s45=1, s53=0 gives s89=0 and s157=1.
        state.s103 = state.s45 | state.s29;
        state.s113 = state.s53 | state.s103;
        state.s113 = state.s29 ^ state.s113;
        state.s89 = state.s53 | state.s45;
        state.s89 = state.s45 ^ state.s89;
        state.s157 = state.s45 & ~state.s53;
    }

    /**
     * Delegates to the private constructor, so the new instance shares the given CipherState by
     * reference in the same way.
     */
    BitslicedSboxStep(CipherState cipherState, byte marker) {
        this(cipherState);
    }
}

/*
 * Holds the mutable 64-bit words that the bitsliced rounds share, as package-private fields that
 * each round reads and writes directly, with no accessors or arrays. One instance is the whole
 * working state: a round leaves its results in these fields for the next step to read. The steps
 * sharing an instance must therefore run in their set order, and never on two threads at once. A
 * new instance starts with every word at zero, as Java initialises long fields.
 */
package unnamed;

/**
 * Working words of the bitsliced cipher rounds. Each bit position of a word is one lane, so a
 * round computes all 64 lanes at once. The rounds read the words under three names:
 * {@link BitsliceRound} the slice words, {@link BitsliceRound2} the word words and
 * {@link BitslicedSboxStep} the s words. Only the words that the rounds use are declared.
 */
final class CipherState {
	// Words of BitsliceRound.
	long slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7;
	/**
	 * The numbers have gaps, slice12 here, and the rounds refer to each field by its exact name. A
	 * new word must be declared under its own number; renumbering the existing fields would break
	 * every round that names them.
	 */
	long slice8, slice9, slice10, slice11, slice13, slice14, slice15, slice16;
	long slice17, slice18, slice19, slice20, slice21, slice22, slice23, slice24;
	/**
	 * slice30 is absent as well. The gaps differ between groups, so a number present in one group
	 * tells nothing about the others.
	 */
	long slice25, slice26, slice27, slice28, slice29, slice31, slice32, slice33;
	long slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41;
	long slice42, slice44, slice45, slice47, slice48, slice49, slice50, slice52;
	long slice53, slice54, slice56, slice57, slice58, slice59, slice60, slice61;
	long slice62, slice63, slice64, slice65, slice66, slice67, slice68, slice69;
	long slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77;
	long slice78, slice79, slice80, slice81, slice82, slice84, slice85, slice86;
	long slice87, slice88, slice89, slice91, slice92, slice93, slice94, slice95;
	long slice96, slice97, slice98, slice99, slice100, slice101, slice102, slice103;
	long slice104, slice105, slice106, slice107, slice108, slice110, slice111, slice112;
	long slice113, slice114, slice115, slice116, slice117, slice118, slice119, slice120;
	long slice121, slice122, slice123, slice124, slice125, slice126, slice127, slice128;
	long slice129, slice130, slice131, slice132, slice133, slice134, slice135, slice136;
	long slice137, slice138, slice139, slice140, slice141, slice142, slice143, slice144;
	long slice145, slice146, slice147, slice149, slice150, slice151, slice152, slice153;
	long slice154, slice155, slice157, slice158, slice159, slice160, slice161, slice162;
	long slice163, slice164;
	// Words of BitsliceRound2.
	long word0, word1, word2, word3, word4, word5, word6, word7;
	/**
	 * word21 and word24 are absent although slice21 exists. The three groups are not parallel, and
	 * a word of one group cannot be found from the number of another.
	 */
	long word8, word9, word10, word11, word12, word13, word14, word15;
	long word16, word17, word18, word19, word20, word22, word23, word25;
	long word26, word27, word28, word29, word30, word31, word32, word33;
	long word34, word35, word36, word37, word38, word39, word40, word41;
	/**
	 * word42 and word44 are skipped here, which again differs from the slice group's gaps.
	 */
	long word43, word45, word46, word47, word48, word49, word50, word51;
	long word52, word53, word54, word55, word56, word57, word58, word59;
	long word60, word61, word62, word63, word64, word65, word66, word67;
	long word68, word69, word70, word71, word72, word73, word74, word75;
	long word76, word77, word78, word79, word80, word81, word82, word85;
	long word86, word87, word88, word89, word91, word92, word93, word94;
	long word95, word96, word97, word98, word99, word100, word101, word102;
	long word103, word104, word105, word106, word107, word108, word110, word111;
	long word112, word113, word114, word115, word116, word118, word119, word120;
	long word121, word122, word123, word124, word125, word126, word127, word128;
	long word129, word130, word131, word132, word133, word134, word135, word136;
	long word137, word138, word139, word140, word141, word142, word143, word144;
	long word145, word146, word147, word149, word150, word151, word152, word153;
	long word154, word155, word157, word158, word159, word160, word161, word162;
	long word163, word164;
	// Words of BitslicedSboxStep.
	long s0, s1, s2, s3, s4, s5, s6, s8;
	/**
	 * Every field is a long because a lane is one bit: bit i of each word belongs to lane i, for i
	 * from 0 to 63. Java's AND, OR, XOR and NOT on two longs act on each bit position on its own,
	 * so one such operation handles all 64 lanes.
	 */
	long s9, s10, s11, s12, s13, s14, s16, s17;
	long s18, s20, s21, s22, s23, s24, s25, s26;
	long s27, s28, s29, s30, s31, s32, s33, s34;
	long s35, s36, s37, s38, s39, s40, s41, s42;
	long s43, s44, s45, s46, s47, s49, s50, s51;
	long s52, s53, s54, s55, s56, s58, s59, s60;
	long s61, s62, s63, s64, s65, s66, s67, s68;
	long s69, s70, s71, s72, s73, s74, s75, s76;
	long s77, s78, s79, s80, s81, s82, s83, s84;
	long s85, s86, s87, s88, s89, s90, s91, s92;
	long s93, s94, s95, s96, s97, s98, s99, s100;
	long s101, s102, s103, s104, s105, s106, s107, s108;
	long s109, s110, s111, s112, s113, s114, s115, s116;
	long s117, s118, s119, s120, s121, s122, s123, s124;
	long s125, s126, s127, s128, s129, s130, s131, s132;
	long s133, s134, s135, s136, s137, s138, s139, s140;
	long s141, s142, s143, s144, s145, s146, s147, s148;
	long s149, s150, s151, s152, s153, s154, s155, s156;
	/**
	 * This group, like the other two, ends at 164. The highest number is the same in all three
	 * even though their gaps differ.
	 */
	long s157, s158, s159, s160, s161, s162, s163, s164;
}

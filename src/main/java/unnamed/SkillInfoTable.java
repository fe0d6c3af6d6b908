package unnamed;

/**
 * The texts of /skill.tbd, one entry a skill, beside Battle.skillData.
 */
public class SkillInfoTable {
    public static String[] names;
    public static String[] descriptions;
    public static String[] effects;
    public static String[] notes;
}

package unnamed;

/**
 * A party member: heroId is the hero's row (0 to 3) in statValues and the other per-hero tables.
 */
public class PartyMember {
    public int heroId;
}

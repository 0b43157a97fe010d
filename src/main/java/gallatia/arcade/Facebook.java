package gallatia.arcade;

/** The game's Facebook bridge; the activity only creates it. */
public class Facebook {
}

package programs

/**
 * Supplies the program information that tracking events carry.
 */
class ProgramInfoProvider

package my.talnodor.storage;

/**
 * Accepts the notebooks of a folder listing: ReloadTask and NoteFileSearcher add the notes from
 * the index, so notes listed here too would show twice.
 */
class NoteFilter extends FolderFilter {
}

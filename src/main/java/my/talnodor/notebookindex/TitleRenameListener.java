package my.talnodor.notebookindex;

import my.talnodor.view.TextCallback;

class TitleRenameListener implements TextCallback {
    final NotebookIndex owner;
    TitleRenameListener(NotebookIndex owner) {
        this.owner = owner;
    }
    @Override
    public void onText(String path) {
        // The item's path is passed on unchanged, even when empty.
        owner.renameItem(path);
    }
}

package my.talnodor.notebookindex;

import my.talnodor.view.TextCallback;

class TitleRenameListener implements TextCallback {
    final NotebookIndex owner;
    TitleRenameListener(NotebookIndex owner1) {
        owner = owner1;
    }
    @Override
    public void onText(String path) {
        // The item's path is passed on unchanged, even when empty.
        owner.renameItem(path);
    }
}

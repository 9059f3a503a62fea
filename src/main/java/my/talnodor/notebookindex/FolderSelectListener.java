package my.talnodor.notebookindex;

import my.talnodor.view.TextCallback;

class FolderSelectListener implements TextCallback {
    final NotebookIndex owner;
    FolderSelectListener(NotebookIndex owner1) {
        owner = owner1;
    }
    @Override
    public void onText(String input) {
        // The entered text is passed on unchanged, even when empty.
        owner.renameItem(input);
    }
}

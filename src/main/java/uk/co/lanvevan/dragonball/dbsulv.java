/*
 * Builds and drives a scrolling card list inside a given panel, backed by one SQL cursor whose
 * rows are shown through an UltimateListView with a single row layout. _initialize must run first:
 * it builds the list, a hidden full-size label that later shows empty-list messages, and a letter
 * overlay for scrolling. _reloadlist then runs a query, adds one item per row and jumps to the
 * scroll position saved in statemanager under a key prefixed by the list mode. The list calls
 * Item_LayoutCreator to build a panel's views and Item_ContentFiller to fill them for a row, and
 * the click handlers read the item ID kept in button tags as the cursor row. Every method shares
 * the one cursor, so each moves it before reading, and the bulk readers save and restore the
 * position they found.
 */
package uk.co.lanvevan.dragonball;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Each list needs its own instance, and _initialize must be called with the caller's BA before any
 * other method, because that call creates ba and resets every field below.
 */
public class dbsulv extends B4AClass.ImplB4AClass  implements BA.SubDelegator{
    /**
     * Method table shared by all instances; the first instance to initialize fills it by
     * reflection and later instances pass it to their BA constructor.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this object's BA only on the first call, then resets all globals by running
     * _class_globals, either reflectively in shell mode or through the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.dragonball.dbsulv");
            // htSubs is static, so the reflective scan of this class's methods runs once per
            // process rather than once per list.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.co.lanvevan.dragonball.dbsulv.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulvlist = null;
public int _itemwidth = 0;
public int _itemheight = 0;
public int _sidemargin = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lblmeasure = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblquickletter = null;
/**
 * First visible index for which _ulv_scrolled last set the letter; it starts at -1, so the first
 * scroll always sets it.
 */
public int _lastscrollindex = 0;
/**
 * One-shot flag: when it is true, the next _ulv_scrolled call clears it and does nothing else.
 */
public boolean _skipnextscroll = false;
/**
 * The one cursor every method reads; its row index doubles as the list item ID, so any code that
 * reads a row moves the cursor there first.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcards = null;
/**
 * List position of the expanded row, or -1 when no row is expanded; _ulv_itemclick toggles it and
 * _item_contentfiller expands only the matching position.
 */
public int _selecteditemindex = 0;
/**
 * Hides the scroll letter once scrolling pauses; its interval is the platform scroll delay read in
 * _initialize.
 */
public anywheresoftware.b4a.objects.Timer _disaptimer = null;
/**
 * Mode string that the branches below compare with card, fav or deck; it prefixes every per-list
 * settings key, e.g. deck plus FirstItem gives deckFirstItem.
 */
public String _listmode = "";
/**
 * Cache from a text to the font size _setfittedtext picked for it.
 */
public anywheresoftware.b4a.objects.collections.Map _measuredlabels = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvasmeasure = null;
/**
 * Number of equal rows the right part of an item is split into; _item_layoutcreator places views
 * on rows 0 to 6, so the seven rows fill the panel height.
 */
public float _ratio = 0f;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon_rulingsimage = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon_cardimage = null;
public main _main = null;
public dbutils _dbutils = null;
public actcardview _actcardview = null;
public actbackup _actbackup = null;
public actfiltermenu _actfiltermenu = null;
public common _common = null;
public starter _starter = null;
public actsearch _actsearch = null;
public statemanager _statemanager = null;

/**
 * Resets every field to a fresh wrapper or starting value; it runs from innerInitialize, so each
 * _initialize call starts with new, uninitialized views, cursor wrapper, timer and caches.
 */
public String  _class_globals() throws Exception{
_ulvlist = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_itemwidth = 0;
_itemheight = 0;
_sidemargin = 0;
_lblmeasure = new anywheresoftware.b4a.objects.LabelWrapper();
_lblquickletter = new anywheresoftware.b4a.objects.LabelWrapper();
_lastscrollindex = (int) (-1);
_skipnextscroll = false;
_cursorcards = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_selecteditemindex = (int) (-1);
_disaptimer = new anywheresoftware.b4a.objects.Timer();
_listmode = "";
_measuredlabels = new anywheresoftware.b4a.objects.collections.Map();
_canvasmeasure = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_ratio = (float) (7);
_icon_rulingsimage = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icon_cardimage = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Builds the list UI inside panel _p at (_l, _t, _w, _h) for list mode _mode. innerInitialize has
 * to come first so that ba exists and the wrappers used below are fresh, and the measuring canvas
 * has to exist before the content filler calls _setfittedtext.
 */
public String  _initialize(BA _ba, anywheresoftware.b4a.objects.PanelWrapper _p,int _l,int _t,int _w,int _h,String _mode) throws Exception {
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _measurebitmap = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
innerInitialize(_ba);
_measuredlabels.Initialize();
// small mutable bitmap that only backs the canvas used for text measuring
_measurebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_measurebitmap.InitializeMutable(__c.DipToCurrent((int) (2)),__c.DipToCurrent((int) (2)));
_canvasmeasure.Initialize2((android.graphics.Bitmap)(_measurebitmap.getObject()));
_icon_rulingsimage.Initialize(__c.File.getDirAssets(),"q_a.png");
_icon_cardimage.Initialize(__c.File.getDirAssets(),"fw.png");
// Event name lblMeasure makes a long press on this label call _lblmeasure_longclick; _reloadlist
// reuses the label as the empty-list message.
_lblmeasure.Initialize(ba,"lblMeasure");
_lblmeasure.setTextSize((float) (15));
_lblmeasure.setTypeface((android.graphics.Typeface)(__c.Typeface.CreateNew(__c.Typeface.SANS_SERIF,__c.Typeface.STYLE_BOLD)));
_lblmeasure.setColor(__c.Colors.Black);
_lblmeasure.setTextColor(__c.Colors.White);
_lblmeasure.setVisible(__c.False);
_lblmeasure.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
common.clearTextPadding(ba,(android.view.View)(_lblmeasure.getObject()));
_listmode = _mode;
// Restores the expanded row from the setting mode plus TextedItem, default -1; settings are
// strings, so the value passes through parseDouble before the int cast, e.g. "3" becomes 3.
_selecteditemindex = (int)(Double.parseDouble(statemanager._getsettingwithdefault(ba,_listmode+"TextedItem",BA.NumberToString(-1))));
_sidemargin = (int) (5);
// The image part of each row is 80 by 112 dip; _item_layoutcreator splits the rest of the row
// width into three columns.
_itemwidth = __c.DipToCurrent((int) (80));
_itemheight = __c.DipToCurrent((int) (112));
_ulvlist.Initialize(ba,(byte) (0),(int) (0),"","ULV");
_ulvlist.FastScroller(__c.True);
// Registers the one row layout: panels _itemheight high, built by Item_LayoutCreator and filled by
// Item_ContentFiller.
_ulvlist.AddLayout("CardListLayout","Item_LayoutCreator","Item_ContentFiller",_itemheight,__c.True);
_ulvlist.setDividerHeight(__c.DipToCurrent((int) (4)));
_ulvlist.setColor(common.backgroundColour);
_ulvlist.FadingEdges(__c.False);
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bd.Initialize((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),"splitter.jpg").getObject()));
_ulvlist.setDividerDrawable((android.graphics.drawable.Drawable)(_bd.getObject()));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Light grey background with a 20 dip corner radius for the scroll letter overlay.
_cd.Initialize((int) (0xffcccccc),__c.DipToCurrent((int) (20)));
_lblquickletter.Initialize(ba,"");
_lblquickletter.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_lblquickletter.setColor(__c.Colors.ARGB((int) (192),(int) (192),(int) (192),(int) (192)));
_lblquickletter.setGravity(__c.Gravity.CENTER);
_lblquickletter.setTextColor(__c.Colors.Black);
_lblquickletter.setTextSize((float) (24));
_lblquickletter.setTypeface(__c.Typeface.DEFAULT_BOLD);
_lblquickletter.setVisible(__c.False);
// The list fills the given rectangle; the measuring label goes at the panel origin with the list's
// width and height, so it can cover the list when it shows the empty message.
_p.AddView((android.view.View)(_ulvlist.getObject()),_l,_t,_w,_h);
_p.AddView((android.view.View)(_lblmeasure.getObject()),(int) (0),(int) (0),_w,_h);
// Centres the 70 by 60 dip letter overlay on a w by h area at the panel origin, e.g. w 400 and h
// 600 at density 1 put it at left 165, top 270.
_p.AddView((android.view.View)(_lblquickletter.getObject()),(int) (_w/(double)2-__c.DipToCurrent((int) (35))),(int) (_h/(double)2-__c.DipToCurrent((int) (30))),__c.DipToCurrent((int) (70)),__c.DipToCurrent((int) (60)));
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// ViewConfiguration.get(context) is reached through reflection so that getScrollDefaultDelay can
// set the timer interval below.
_r.Target = _r.RunStaticMethod("android.view.ViewConfiguration","get",new Object[]{_r.GetContext(ba)},new String[]{"android.content.Context"});
if (__c.Not(_disaptimer.IsInitialized())) { 
_disaptimer.Initialize(ba,"DisapTimer",BA.ObjectToLongNumber(_r.RunMethod("getScrollDefaultDelay")));};
return "";
}
// Picks the largest text size from 12 down that fits the label width; sizes can be cached per text.
public String  _setfittedtext(anywheresoftware.b4a.objects.LabelWrapper _lbl,String _text,boolean _cache) throws Exception{
int _fs = 0;
// A stored size is reused only when caching is asked for. The cache is keyed by text alone, so a
// size measured against one label's width is applied to any label later given the same text with
// caching on.
if (_cache && _measuredlabels.ContainsKey((Object)(_text))==__c.True) { 
_lbl.setTextSize((float) (BA.ObjectToNumber(_measuredlabels.Get((Object)(_text)))));
 }else {
{
final int step6 = -1;
final int limit6 = (int) (5);
_fs = (int) (12) ;
// Counts down from 12 to 5 and breaks at the first size whose measured width, in the label's
// typeface, is not wider than the label, e.g. if 12 and 11 are too wide it stops at 10. If even 5
// is too wide, the loop runs out with the size at 4.
for (;(step6 > 0 && _fs <= limit6) || (step6 < 0 && _fs >= limit6) ;_fs = ((int)(0 + _fs + step6))  ) {
if (!(_canvasmeasure.MeasureStringWidth(_text,(android.graphics.Typeface)(_lbl.getTypeface()),(float) (_fs))>_lbl.getWidth())) {
 if (true) break;
};
 }
};
_lbl.setTextSize((float) (_fs));
if (_cache) { 
// Stores the size so that later rows with the same text skip measuring.
_measuredlabels.Put((Object)(_text),(Object)(_fs));};
 };
_lbl.setText(BA.ObjectToCharSequence(_text));
return "";
}
/**
 * Click on a row's add button; it runs as a resumable sub because it waits for the popup's
 * complete event.
 */
public void  _btnadd_click() throws Exception{
ResumableSub_btnAdd_Click rsub = new ResumableSub_btnAdd_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btnAdd_Click extends BA.ResumableSub {
public ResumableSub_btnAdd_Click(uk.co.lanvevan.dragonball.dbsulv parent) {
this.parent = parent;
}
uk.co.lanvevan.dragonball.dbsulv parent;
String _name = "";
String _number = "";
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
long _itemid = 0L;
common._byrefboolean _dummy = null;
clspopupactions _popup = null;
Object _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = -1;
_name = "";
_number = "";
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
// Sender is the tapped button; its tag holds the item ID set by _item_contentfiller, which is the
// cursor row.
_btn.setObject((android.widget.Button)(parent.__c.Sender(ba)));
_itemid = BA.ObjectToLongNumber(_btn.getTag());
parent._cursorcards.setPosition((int) (_itemid));
// Stored names separate their parts with an at sign; the popup gets a slash instead, e.g. A@B
// becomes A/B.
_name = parent._cursorcards.GetString("name").replace("@","/");
_number = parent._cursorcards.GetString("number");
// Saves the scroll position before the popup opens, so a later _reloadlist that jumps to the saved
// FirstItem comes back to this spot.
parent._savefirstvisibleitem();
_dummy = new common._byrefboolean();
_popup = new clspopupactions();
_popup._initialize(ba);
// Waits for the popup's complete event; execution resumes in state 1, with the event's argument in
// result[0].
parent.__c.WaitFor("complete", ba, this, _popup.performCardAction(_number,_name,parent._listmode,_dummy));
this.state = 1;
return;
case 1:
this.state = -1;
_result = result[0];
break;

            }
        }
    }
}
/**
 * Toggles the saved side of a leader card and redraws. The key is mode, card number and _awake,
 * e.g. deck and N1 give deckN1_awake. A missing key counts as false, so the first tap stores true,
 * and RefreshContent makes _item_contentfiller load the other image and name part.
 */
public String  _btnflip_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
long _itemid = 0L;
String _number = "";
boolean _new = false;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(__c.Sender(ba)));
_itemid = BA.ObjectToLongNumber(_btn.getTag());
_cursorcards.setPosition((int) (_itemid));
_number = _cursorcards.GetString("number");
_new = __c.Not(BA.ObjectToBoolean(statemanager._getsettingwithdefault(ba,_listmode+_number+"_awake",BA.ObjectToString(__c.False))));
statemanager._setsetting(ba,_listmode+_number+"_awake",BA.ObjectToString(_new));
statemanager._savestate(ba);
_ulvlist.RefreshContent();
return "";
}
/**
 * Opens the card view on the tapped row. The cursor object itself and the list mode go through
 * actcardview's static fields, and the cursor is moved to the row first so that the activity finds
 * it there.
 */
public String  _btnimage_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
actcardview._cardcursor = _cursorcards;
actcardview._cardfilter = _listmode;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(__c.Sender(ba)));
_cursorcards.setPosition((int) (BA.ObjectToNumber(_btn.getTag())));
__c.StartActivity(ba,(Object)("actCardView"));
return "";
}
// Runs the query for the current list mode and fills the list; returns the row count text.
public String  _reloadlist(String _query,boolean _moveback) throws Exception{
String _listtitle = "";
int _rowcount = 0;
int _firstitem = 0;
String _counttext = "";
// The list is stopped, emptied and its caches cleared before the old cursor is closed below,
// because its items read that cursor.
_ulvlist.StopAsyncLoading();
_ulvlist.ClearContent(ba);
_ulvlist.CloseCache(__c.True);
_ulvlist.ReopenDiskCache(ba);
// The title only appears in the error dialog; an unknown mode keeps the raw mode string as title.
_listtitle = _listmode;
switch (BA.switchObjectToInt(_listmode,"card","fav","deck")) {
case 0: {
_listtitle = "Cards";
 break; }
case 1: {
_listtitle = "Lists";
 break; }
case 2: {
_listtitle = "Decks";
 break; }
}
;
// The previous cursor is closed before the new query replaces it; on the first call it has never
// been initialized, so the close is skipped.
if (_cursorcards.IsInitialized()) { 
_cursorcards.Close();
 };
try { 
// Runs the caller's query on the shared database held by starter.
_cursorcards = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._cards_rules_sql.ExecQuery(_query));
 } 
       catch (Exception e9) {
			ba.setLastException(e9); 
// When the query fails, the mode's query is rebuilt by common with false as its argument (the
// message calls this trying again without filters), saved as that mode's query setting, and run
// again after an async message. A failure of the rebuilt query is not caught and leaves this
// method. An unknown mode reruns the original query. _moveback is forced so the list starts at the
// top.
switch (BA.switchObjectToInt(_listmode,"card","fav","deck")) {
case 0: {
_query = BA.ObjectToString(common.buildSearchQuery(ba,__c.False));
statemanager._setsetting(ba,"cardQuery",_query);
 break; }
case 1: {
_query = BA.ObjectToString(common.buildFavQuery(ba,__c.False));
statemanager._setsetting(ba,"favQuery",_query);
 break; }
case 2: {
_query = BA.ObjectToString(common.buildDeckQuery(ba,__c.False));
statemanager._setsetting(ba,"deckQuery",_query);
 break; }
}
;
__c.MsgboxAsync(BA.ObjectToCharSequence("The app will now try again without Filters\nPlease check your Filters for "+_listtitle),BA.ObjectToCharSequence("Error getting cards for "+_listtitle),ba);
_cursorcards = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._cards_rules_sql.ExecQuery(_query));
_moveback = __c.True;
 };
_rowcount = _cursorcards.getRowCount();
// Moving back puts the cursor, the expanded row and the saved FirstItem at the top.
if (_moveback==__c.True) { 
_cursorcards.setPosition((int) (0));
_selecteditemindex = (int) (-1);
statemanager._setsetting(ba,_listmode+"FirstItem",BA.NumberToString(0));
 }else {
// Otherwise the cursor position is clamped into 0 to rowcount-1, an expanded row past the end is
// dropped, and the saved FirstItem is clamped, e.g. with 10 rows a saved FirstItem of 15 is stored
// as 9 and an expanded row 12 becomes -1.
if (_cursorcards.getPosition()>_rowcount-1) { 
_cursorcards.setPosition((int) (_rowcount-1));};
if (_cursorcards.getPosition()<0) { 
_cursorcards.setPosition((int) (0));};
if (_selecteditemindex>_rowcount-1) { 
_selecteditemindex = (int) (-1);};
// Only the stored setting is corrected, not _firstitem; JumpTo below reads the setting again, so
// it uses the clamped value.
_firstitem = (int)(Double.parseDouble(statemanager._getsettingwithdefault(ba,_listmode+"FirstItem",BA.NumberToString(0))));
if (_firstitem<0) { 
statemanager._setsetting(ba,_listmode+"FirstItem",BA.NumberToString(0));};
if (_firstitem>_rowcount-1) { 
statemanager._setsetting(ba,_listmode+"FirstItem",BA.NumberToString(_rowcount-1));};
 };
statemanager._savestate(ba);
_counttext = BA.NumberToString(_rowcount);
if (_rowcount>0) { 
_lblmeasure.setVisible(__c.False);
_lblmeasure.SendToBack();
// One item per row is added, with IDs counting from 0, so that each item ID equals its cursor row,
// which is what the content filler and button tags rely on.
_ulvlist.BulkAddItems(_rowcount,"CardListLayout",(int) (0));
_ulvlist.JumpTo((int) (Double.parseDouble(statemanager._getsettingwithdefault(ba,_listmode+"FirstItem",BA.NumberToString(0)))),__c.False);
if ((_listmode).equals("fav")) { 
// For lists the total quantity is appended, e.g. 12 rows whose quantities sum to 30 give 12 (30x).
_counttext = _counttext+" ("+BA.NumberToString(_gettotalcardcount())+"x)";
 };
 }else {
// With no rows the measuring label becomes the message. Its text depends on the mode and on
// whether a list or deck is loaded, whether any exist, and whether the loaded one is empty or its
// cards are only filtered out.
if ((_listmode).equals("card")) { 
_lblmeasure.setText(BA.ObjectToCharSequence("NO CARDS MATCH YOUR CURRENT FILTERS OR SEARCH"));
 }else if((_listmode).equals("fav")) { 
if ((starter._favname).equals("")) { 
if (common.getFavNames(ba).getSize()==0) { 
_lblmeasure.setText(BA.ObjectToCharSequence("NO LISTS FOUND\nUse 'New List' to create a new List"));
 }else {
_lblmeasure.setText(BA.ObjectToCharSequence("NO LIST LOADED\nUse 'Load List' to load an existing List\nUse 'New List' to create a new List"));
 };
 }else if (common.getFavCardNumbers(ba).getSize()==0) { 
_lblmeasure.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST\nTo add a card to this List 'Press and Hold' on a card from the main Cards or from a Deck and select 'Add to List'\nTo modify a card when it is in this List 'Press and Hold' on the card"));
 }else {
_lblmeasure.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST MATCH YOUR CURRENT FILTERS"));
 };
 }else if((_listmode).equals("deck")) { 
if ((starter._deckname).equals("")) { 
if (common.getDeckNames(ba).getSize()==0) { 
_lblmeasure.setText(BA.ObjectToCharSequence("NO DECKS FOUND\nUse 'New Deck' to create a new Deck"));
 }else {
_lblmeasure.setText(BA.ObjectToCharSequence("NO DECK LOADED\nUse 'Load Deck' to load an existing Deck\nUse 'New Deck' to create a new Deck"));
 };
 }else if (common.getDeckCardNumbers(ba,"").getSize()==0) { 
_lblmeasure.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK\nTo add a card to this Deck 'Press and Hold' on a card from the main Cards or from a List and select 'Add to Deck'\nTo modify a card when it is in this Deck 'Press and Hold' on the card"));
 }else {
_lblmeasure.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK MATCH YOUR CURRENT FILTERS"));
 };
 };
// Shown in front of the list so that the message is visible and a long press reaches
// _lblmeasure_longclick.
_lblmeasure.setVisible(__c.True);
_lblmeasure.BringToFront();
 };
return _counttext;
}
/**
 * Ticks once scrolling has paused for the scroll delay; one tick is enough, so it disables itself
 * and hides the letter.
 */
public String  _disaptimer_tick() throws Exception{
_disaptimer.setEnabled(__c.False);
_lblquickletter.setVisible(__c.False);
return "";
}
public int  _getrowcount() throws Exception{
return _cursorcards.getRowCount();
}
public int  _getfirstvisibleposition() throws Exception{
return _ulvlist.GetFirstVisiblePosition();
}
/**
 * Starts the text export and returns a wrapper that the caller can Wait For; the text is delivered
 * when the state machine reaches ReturnFromResumableSub.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getlistastext(boolean _doevts,int _format) throws Exception{
ResumableSub_GetListAsText rsub = new ResumableSub_GetListAsText(this,_doevts,_format);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for the export. State 0 builds the header, 1 sets up the row loop, 19 tests the
 * bound, 3 reads a row, 4 picks the format, 6, 8 or 10 append, 11 ends the line, 12 and 14
 * optionally yield, 20 steps the index, and 18 restores the cursor and returns the text.
 */
public static class ResumableSub_GetListAsText extends BA.ResumableSub {
public ResumableSub_GetListAsText(uk.co.lanvevan.dragonball.dbsulv parent,boolean _doevts,int _format) {
this.parent = parent;
this._doevts = _doevts;
this._format = _format;
}
uk.co.lanvevan.dragonball.dbsulv parent;
boolean _doevts;
int _format;
int _curpos = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _textlist = null;
anywheresoftware.b4a.objects.collections.List _cardlist = null;
String _cardname = "";
String _cardnumber = "";
String _cardrarity = "";
int _cardqty = 0;
int _i = 0;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// The position is saved here and restored in state 18, because the loop moves the shared cursor to
// every row.
_curpos = parent._cursorcards.getPosition();
_textlist = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_textlist.Initialize();
_cardlist = new anywheresoftware.b4a.objects.collections.List();
_cardlist.Initialize();
_cardname = "";
_cardnumber = "";
_cardrarity = "";
_cardqty = 0;
_i = 0;
// The header always uses the loaded list's name, whatever the list mode.
_textlist.Append("List Name : ").Append(starter._favname).Append("\n");
break;

case 1:
this.state = 18;
this.step10 = 1;
// The bound is row count minus one; an empty cursor gives -1, so state 19 goes straight to state
// 18 and only the header line is returned.
this.limit10 = parent._cursorcards.getRowCount()-1;
_i = 0;
this.state = 19;
break;

case 3:
this.state = 4;
// The cursor is set again for each row because the optional Sleep lets other handlers, such as the
// content filler, move it between rows.
parent._cursorcards.setPosition(_i);
// The at sign between name parts is shown with spaces, e.g. A@B becomes A / B.
_cardname = parent._cursorcards.GetString("name").replace("@"," / ");
_cardnumber = parent._cursorcards.GetString("number");
_cardrarity = parent._cursorcards.GetString("rarity");
// The quantity always comes from the current list, also in card or deck mode.
_cardqty = common.getCardCountInCurrentFav(ba,_cardnumber);
break;

case 4:
this.state = 11;
// Format 1 writes name xQ [number rarity], format 2 writes [number rarity] name xQ, and any other
// value writes only name xQ; e.g. format 2 for name A, 3 copies, number N1 and rarity R gives [N1
// R] A x3.
if (_format == 1) {
this.state = 6;
} else if (_format == 2) {
this.state = 8;
} else {
this.state = 10;
}
break;

case 6:
this.state = 11;
_textlist.Append(_cardname).Append(" x").Append(BA.NumberToString(_cardqty)).Append(" [").Append(_cardnumber).Append(" ").Append(_cardrarity).Append("]");
break;

case 8:
this.state = 11;
_textlist.Append("[").Append(_cardnumber).Append(" ").Append(_cardrarity).Append("] ").Append(_cardname).Append(" x").Append(BA.NumberToString(_cardqty));
break;

case 10:
this.state = 11;
_textlist.Append(_cardname).Append(" x").Append(BA.NumberToString(_cardqty));
break;

case 11:
this.state = 12;
_textlist.Append("\n");
break;

case 12:
this.state = 17;
// With _doevts set, a Sleep(0) yields once per row so that the UI keeps handling events; it
// resumes in state 21, which goes on to 17 and 20 to step the index.
if (_doevts) {
this.state = 14;
}
break;

case 14:
this.state = 17;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 21;
return;

case 17:
this.state = 20;
break;

case 18:
this.state = -1;
// Puts the cursor back where the caller had it before handing back the built text.
parent._cursorcards.setPosition(_curpos);
parent.__c.ReturnFromResumableSub(this,(Object)(_textlist.ToString()));
return;

case 19:
this.state = 18;
if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) {
this.state = 3;
}
break;

case 20:
this.state = 19;
_i = _i + step10;
break;

case 21:
this.state = 17;
break;
            }
        }
    }
}
// Distinct card numbers in the current cursor.
public anywheresoftware.b4a.objects.collections.List  _getcardnumbers() throws Exception{
anywheresoftware.b4a.objects.collections.List _numbers = null;
int _curpos = 0;
int _last = 0;
String _number = "";
_numbers = new anywheresoftware.b4a.objects.collections.List();
_numbers.Initialize();
_curpos = _cursorcards.getPosition();
// An empty cursor gives -1, so the loop is skipped and an empty list comes back.
_last = _cursorcards.getRowCount()-1;
for (int _i = 0; _i <= _last; _i++) {
_cursorcards.setPosition(_i);
_number = _cursorcards.GetString("number");
// IndexOf keeps only the first occurrence and the first-seen order, e.g. rows A, B, A give [A, B];
// each check scans the list built so far.
if (_numbers.IndexOf((Object)(_number))<=-1) { 
_numbers.Add((Object)(_number));
 };
}
// Restores the caller's cursor position.
_cursorcards.setPosition(_curpos);
return _numbers;
}
// Sum of the list quantities of all cards in the current cursor.
public int  _gettotalcardcount() throws Exception{
int _curpos = 0;
int _last = 0;
int _total = 0;
String _number = "";
_curpos = _cursorcards.getPosition();
_last = _cursorcards.getRowCount()-1;
_total = 0;
for (int _i = 0; _i <= _last; _i++) {
_cursorcards.setPosition(_i);
_number = _cursorcards.GetString("number");
// Each row adds its list quantity, so a number that appears on two rows is counted twice, e.g. two
// rows A with quantity 2 give 4.
_total = _total+common.getCardCountInCurrentFav(ba,_number);
}
_cursorcards.setPosition(_curpos);
return _total;
}
/**
 * Fills one panel for cursor row _itemid. Views are read by index, 0 to 25, in exactly the order
 * _item_layoutcreator adds them, so adding, removing or reordering a view there shifts every index
 * here.
 */
public String  _item_contentfiller(long _itemid,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _item,int _position) throws Exception{
String _type = "";
boolean _isleader = false;
String _bgcolour = "";
String _borcolour = "";
int _slashindex = 0;
int _txtcolour = 0;
int _bgcolourvalue = 0;
int _borcolourvalue = 0;
String _number = "";
boolean _awake = false;
anywheresoftware.b4a.objects.ImageViewWrapper _imgcard = null;
String _imagename = "";
String _name = "";
anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltypelabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltypedata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcardlabel = null;
String _rarity = "";
anywheresoftware.b4a.objects.LabelWrapper _lblnumberdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpowerlabel = null;
String _pwr = "";
anywheresoftware.b4a.objects.LabelWrapper _lblpowerdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcostlabel = null;
String _cost = "";
anywheresoftware.b4a.objects.LabelWrapper _lblcostdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombocostlabel = null;
String _combocost = "";
anywheresoftware.b4a.objects.LabelWrapper _lblcombocostdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombopowerlabel = null;
String _combopower = "";
anywheresoftware.b4a.objects.LabelWrapper _lblcombopowerdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcharacterlabel = null;
String _character = "";
anywheresoftware.b4a.objects.LabelWrapper _lblcharacterdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltraitlabel = null;
String _trait = "";
anywheresoftware.b4a.objects.LabelWrapper _lbltraitdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lbleralabel = null;
String _era = "";
anywheresoftware.b4a.objects.LabelWrapper _lbleradata = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnwholecard = null;
anywheresoftware.b4a.objects.ButtonWrapper _btntoggleimage = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgrulings = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnadd = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcount = null;
int _count = 0;
String _skill = "";
anywheresoftware.b4a.objects.LabelWrapper _lblskill = null;
boolean _savedawake = false;
String _rulings = "";
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _height = 0;
// Moves the shared cursor to this row; the item ID is the row number.
_cursorcards.setPosition((int) (_itemid));
_type = _cursorcards.GetString("type");
_isleader = _type.equals("LEADER");
_bgcolour = _cursorcards.GetString("color");
if (_bgcolour.startsWith("[")) { 
// "[first/second]" holds two colours
_bgcolour = _bgcolour.replace("[","").replace("]","");
_slashindex = _bgcolour.indexOf("/");
// After the brackets are stripped the value splits at the slash, e.g. [Red/Blue] gives background
// Red and border Blue, while plain Red gives Red for both.
_borcolour = _bgcolour.substring((int) (_slashindex+1));
_bgcolour = _bgcolour.substring((int) (0),_slashindex);
 }else {
_borcolour = _bgcolour;
 };
// Only a White background gets black text; any other name gets white text.
if ((_bgcolour).equals("White")) { 
_txtcolour = __c.Colors.Black;
 }else {
_txtcolour = __c.Colors.White;
 };
_bgcolourvalue = common.getColorByName(ba,_bgcolour);
_borcolourvalue = common.getColorByName(ba,_borcolour);
_number = _cursorcards.GetString("number");
// Only leaders have two sides; their side comes from the mode, number and _awake setting that
// _btnflip_click toggles.
if (_isleader) { 
_awake = BA.ObjectToBoolean(statemanager._getsettingwithdefault(ba,_listmode+_number+"_awake",BA.ObjectToString(__c.False)));
 }else {
_awake = __c.False;
 };
// If the panel has no views yet, reading view 0 throws; the catch logs, builds the layout on this
// panel and reads view 0 again.
try {_imgcard = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_item.GetView((int) (0)).getObject()));
} 
       catch (Exception e37) {
			ba.setLastException(e37); 
__c.LogImpl("412910642","View 0 - "+_number,0);
_item_layoutcreator(_layoutname,_item);
_imgcard = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_item.GetView((int) (0)).getObject()));
 };
// The image file name comes from the card number; leaders add _b for the awake side or _f for the
// front, e.g. a leader N1 shown awake gives N1_b.jpg.
_imagename = common.replaceSpecialChars(ba,_number);
if (_isleader) { 
if (_awake) { 
_imagename = _imagename+"_b";
 }else {
_imagename = _imagename+"_f";
 };
 };
_imagename = _imagename+".jpg";
// When images are hidden, the name becomes the null value; a load that throws is caught below and
// leaves the image view with no bitmap.
if (common.hideCardImages(ba)) { 
_imagename = BA.ObjectToString(__c.Null);
 };
try { 
_imgcard.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_imagename).getObject()));
 } 
       catch (Exception e52) {
			ba.setLastException(e52); 
_imgcard.setBitmap((android.graphics.Bitmap)(__c.Null));
 };
_name = _cursorcards.GetString("name");
_lblname = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (1)).getObject()));
if (_isleader) { 
// Leader names hold both sides; common.getCardNamePart picks the current side, and the side is
// then written after the name.
_name = common.getCardNamePart(ba,_name,_awake,__c.False);
if (_awake) { 
_name = _name+" (Back)";
 }else {
_name = _name+" (Front)";
 };
 };
_lblname.setText(BA.ObjectToCharSequence(_name));
_lbltypelabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (2)).getObject()));
_lbltypelabel.setColor(_bgcolourvalue);
_lbltypelabel.setTextColor(_txtcolour);
_lbltypedata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (3)).getObject()));
_lbltypedata.setText(BA.ObjectToCharSequence(_type));
_lblcardlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (4)).getObject()));
_lblcardlabel.setColor(_borcolourvalue);
_lblcardlabel.setTextColor(_txtcolour);
_rarity = _cursorcards.GetString("rarity");
_lblnumberdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (5)).getObject()));
// Numbers that contain an underscore are shown alone; others get the rarity appended, e.g. N1 with
// rarity R shows N1 R.
_lblnumberdata.setText(BA.ObjectToCharSequence(__c.Not(_number.contains("_")) ? _number+" "+_rarity : _number));
_lblpowerlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (6)).getObject()));
_lblpowerlabel.setColor(_bgcolourvalue);
_lblpowerlabel.setTextColor(_txtcolour);
_pwr = _cursorcards.GetString("power");
_lblpowerdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (7)).getObject()));
// Leader power is also split by side with common.getCardNamePart.
_lblpowerdata.setText(BA.ObjectToCharSequence(_isleader ? common.getCardNamePart(ba,_pwr,_awake,__c.True) : _pwr));
_lblcostlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (8)).getObject()));
_lblcostlabel.setColor(_borcolourvalue);
_lblcostlabel.setTextColor(_txtcolour);
_cost = _cursorcards.GetString("cost");
_lblcostdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (9)).getObject()));
_lblcostdata.setText(BA.ObjectToCharSequence(common.formatCardText(ba,_cost,__c.False,__c.False,__c.False).getObject()));
_lblcombocostlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (10)).getObject()));
_lblcombocostlabel.setColor(_bgcolourvalue);
_lblcombocostlabel.setTextColor(_txtcolour);
_combocost = _cursorcards.GetString("combocost");
_lblcombocostdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (11)).getObject()));
_lblcombocostdata.setText(BA.ObjectToCharSequence(_combocost));
_lblcombopowerlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (12)).getObject()));
_lblcombopowerlabel.setColor(_borcolourvalue);
_lblcombopowerlabel.setTextColor(_txtcolour);
_combopower = _cursorcards.GetString("combopower");
_lblcombopowerdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (13)).getObject()));
_lblcombopowerdata.setText(BA.ObjectToCharSequence(_combopower));
_lblcharacterlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (14)).getObject()));
_lblcharacterlabel.setColor(_bgcolourvalue);
_lblcharacterlabel.setTextColor(_txtcolour);
_character = _cursorcards.GetString("character");
_lblcharacterdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (15)).getObject()));
if (_isleader) { 
_character = common.getCardNamePart(ba,_character,_awake,__c.True);
 };
// Character, trait and era go through _setfittedtext with caching; a value that starts with a
// bracket has all its brackets removed, e.g. [A] shows A.
_setfittedtext(_lblcharacterdata,_character.startsWith("[") ? _character.replace("[","").replace("]","") : _character,__c.True);
_lbltraitlabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (16)).getObject()));
_lbltraitlabel.setColor(_borcolourvalue);
_lbltraitlabel.setTextColor(_txtcolour);
_trait = common.replaceSpecialChars(ba,_cursorcards.GetString("trait"));
_lbltraitdata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (17)).getObject()));
if (_isleader) { 
_trait = common.getCardNamePart(ba,_trait,_awake,__c.True);
 };
_setfittedtext(_lbltraitdata,_trait.startsWith("[") ? _trait.replace("[","").replace("]","") : _trait,__c.True);
_lbleralabel = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (18)).getObject()));
_lbleralabel.setColor(_bgcolourvalue);
_lbleralabel.setTextColor(_txtcolour);
_era = _cursorcards.GetString("era");
_lbleradata = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (19)).getObject()));
_setfittedtext(_lbleradata,_era,__c.True);
_btnwholecard = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_item.GetView((int) (20)).getObject()));
// Tags carry the item ID so that the click handlers can move the cursor back to this row.
_btnwholecard.setTag((Object)(_itemid));
_btntoggleimage = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_item.GetView((int) (21)).getObject()));
// Every panel has a flip button, but only leaders show it and get a tag; panels are reused, so it
// is hidden explicitly for other types.
if (_isleader) { 
_btntoggleimage.setVisible(__c.True);
_btntoggleimage.setTag((Object)(_itemid));
 }else {
_btntoggleimage.setVisible(__c.False);
 };
_imgrulings = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_item.GetView((int) (22)).getObject()));
// A rulings value of "-" hides the icon. Any other value shows the rulings icon.
if ((_cursorcards.GetString("rulings")).equals("-")) { 
_imgrulings.setVisible(__c.False);
 }else {
_imgrulings.setBitmap((android.graphics.Bitmap)(_icon_rulingsimage.getObject()));
_imgrulings.setVisible(__c.True);
 };
// Numbers starting with F or SB show the card icon instead, whatever the rulings value, and it
// stays visible.
if (_number.startsWith("F") || _number.startsWith("SB")) { 
_imgrulings.setBitmap((android.graphics.Bitmap)(_icon_cardimage.getObject()));
_imgrulings.setVisible(__c.True);
 };
_btnadd = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_item.GetView((int) (23)).getObject()));
_btnadd.setTag((Object)(_itemid));
_lblcount = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (24)).getObject()));
// The badge shows the copies in the current deck or list, e.g. 3 shows 3x; card mode and a count
// of zero hide it.
if (_listmode.equals("deck")) { 
_count = common.getCardCountInCurrentDeck(ba,_number);
 }else if(_listmode.equals("fav")) { 
_count = common.getCardCountInCurrentFav(ba,_number);
 }else {
_count = 0;
 };
if (_count==0) { 
_lblcount.setVisible(__c.False);
 }else {
_lblcount.setVisible(__c.True);
_lblcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_count)+"x"));
 };
_skill = _cursorcards.GetString("skill");
_lblskill = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_item.GetView((int) (25)).getObject()));
// the selected item is expanded to show its skill text and rulings
if (_selecteditemindex==_position) { 
// For leaders the skill text keeps only the side saved in settings, and rulings other than - are
// added after a blank line.
if (_type.equals("LEADER")) { 
_savedawake = BA.ObjectToBoolean(statemanager._getsettingwithdefault(ba,_listmode+_number+"_awake",BA.ObjectToString(__c.False)));
_skill = common.getCardNamePart(ba,_skill,_savedawake,__c.False);
 };
_rulings = _cursorcards.GetString("rulings");
if (!_rulings.equals("-")) { 
_skill = _skill+"\n\n"+_rulings;};
_lblskill.setText(BA.ObjectToCharSequence(common.formatCardText(ba,_skill,__c.True,__c.False,__c.True).getObject()));
_su = new anywheresoftware.b4a.objects.StringUtils();
// From API level P, fallback line spacing is switched off through reflection before measuring, so
// the height is measured with the same spacing the label draws with; a failure is only logged.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=android.os.Build.VERSION_CODES.P) { 
try { 
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _lblskill.getObject();
_r.RunMethod2("setFallbackLineSpacing","False","java.lang.boolean");
 } 
       catch (Exception e153) {
			ba.setLastException(e153); 
__c.LogImpl("412910925","Error 28",0);
 };
 };
// The panel grows by the measured skill height, e.g. 112 plus 60 gives 172 at density 1, and the
// skill label fills the space below the fixed part.
_height = _su.MeasureMultilineTextHeight(_lblskill.getObject(),BA.ObjectToCharSequence(_lblskill.getText()));
_item.setHeight((int) (_itemheight+_height));
_lblskill.setHeight(_height);
_lblskill.setVisible(__c.True);
 }else if(_lblskill.getVisible()) { 
_item.setHeight(_itemheight);
_lblskill.setText(BA.ObjectToCharSequence(""));
_lblskill.setHeight((int) (0));
_lblskill.setVisible(__c.False);
 };
return "";
}
/**
 * Builds the 26 child views of a new panel in the order _item_contentfiller reads them. Right of
 * the image is a grid of seven rows, each panel height divided by _ratio, and three columns that
 * share the remaining width. Row 0 holds the name; rows 1 and 2 hold type, card and power; rows 3
 * and 4 hold energy, combo energy and combo power; rows 5 and 6 hold character, trait and era. At
 * density 1, a panel 112 high and 380 wide gives rows 16 and columns (380-80)/3 = 100.
 */
public String  _item_layoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _item) throws Exception{
float _rowheight = 0f;
float _columnwidth = 0f;
int _offset = 0;
int _labelheight = 0;
int _labelwidth = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _imgcard = null;
anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltypelabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltypedata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcardlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblnumberdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpowerlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpowerdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcostlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcostdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombocostlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombocostdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombopowerlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcombopowerdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcharacterlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcharacterdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltraitlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltraitdata = null;
anywheresoftware.b4a.objects.LabelWrapper _lbleralabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbleradata = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnwholecard = null;
anywheresoftware.b4a.objects.ButtonWrapper _btntoggleimage = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgrulings = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnadd = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcount = null;
anywheresoftware.b4a.objects.LabelWrapper _lblskill = null;
_rowheight = (float) (_item.getHeight()/(double)_ratio);
_columnwidth = (float) ((_item.getWidth()-_itemwidth)/(double)3);
// The offset is zero, so each label is as wide as its column and sits flush at the column's left
// edge.
_offset = __c.DipToCurrent((int) (0));
_labelheight = (int) (_rowheight);
_labelwidth = (int) (_columnwidth-_offset);
_imgcard = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgcard.Initialize(ba,"");
_imgcard.setGravity(__c.Gravity.FILL);
// The card image covers the fixed left part, 80 by 112 dip.
_item.AddView((android.view.View)(_imgcard.getObject()),(int) (0),(int) (0),_itemwidth,_itemheight);
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblname.Initialize(ba,"");
_lblname.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblname.setTextColor(__c.Colors.White);
_lblname.setTypeface(__c.Typeface.DEFAULT_BOLD);
_lblname.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblname.getObject()));
_lblname.setTextSize((float) (12));
// The name label spans all three columns in row 0.
_item.AddView((android.view.View)(_lblname.getObject()),_itemwidth,(int) (0),_item.getWidth()-_itemwidth,_labelheight);
_lbltypelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltypelabel.Initialize(ba,"");
_lbltypelabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbltypelabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lbltypelabel.getObject()));
_lbltypelabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbltypelabel.getObject()),_itemwidth+_offset,_labelheight,_labelwidth,_labelheight);
_lbltypelabel.setText(BA.ObjectToCharSequence("TYPE"));
_lbltypedata = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltypedata.Initialize(ba,"");
_lbltypedata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbltypedata.setTextColor(__c.Colors.White);
_lbltypedata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lbltypedata.getObject()));
_lbltypedata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbltypedata.getObject()),_itemwidth+_offset,(int) (_rowheight+_rowheight),_labelwidth,_labelheight);
_lblcardlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcardlabel.Initialize(ba,"");
_lblcardlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcardlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblcardlabel.getObject()));
_lblcardlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcardlabel.getObject()),(int) (_itemwidth+_columnwidth+_offset),_labelheight,_labelwidth,_labelheight);
_lblcardlabel.setText(BA.ObjectToCharSequence("CARD"));
_lblnumberdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumberdata.Initialize(ba,"");
_lblnumberdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblnumberdata.setTextColor(__c.Colors.White);
_lblnumberdata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblnumberdata.getObject()));
_lblnumberdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblnumberdata.getObject()),(int) (_itemwidth+_columnwidth+_offset),(int) (_rowheight+_rowheight),_labelwidth,_labelheight);
_lblpowerlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpowerlabel.Initialize(ba,"");
_lblpowerlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblpowerlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblpowerlabel.getObject()));
_lblpowerlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblpowerlabel.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),_labelheight,_labelwidth,_labelheight);
_lblpowerlabel.setText(BA.ObjectToCharSequence("POWER"));
_lblpowerdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpowerdata.Initialize(ba,"");
_lblpowerdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblpowerdata.setTextColor(__c.Colors.White);
_lblpowerdata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblpowerdata.getObject()));
_lblpowerdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblpowerdata.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),(int) (_rowheight+_rowheight),_labelwidth,_labelheight);
_lblcostlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcostlabel.Initialize(ba,"");
_lblcostlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcostlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblcostlabel.getObject()));
_lblcostlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcostlabel.getObject()),_itemwidth+_offset,(int) (3*_rowheight),_labelwidth,_labelheight);
_lblcostlabel.setText(BA.ObjectToCharSequence("ENERGY(COST)"));
_lblcostdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcostdata.Initialize(ba,"");
_lblcostdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcostdata.setTextColor(__c.Colors.White);
_lblcostdata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblcostdata.getObject()));
_lblcostdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcostdata.getObject()),_itemwidth+_offset,(int) (3*_rowheight+_rowheight),_labelwidth,_labelheight);
_lblcombocostlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcombocostlabel.Initialize(ba,"");
_lblcombocostlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcombocostlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblcombocostlabel.getObject()));
_lblcombocostlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcombocostlabel.getObject()),(int) (_itemwidth+_columnwidth+_offset),(int) (3*_rowheight),_labelwidth,_labelheight);
_lblcombocostlabel.setText(BA.ObjectToCharSequence("COMBO ENERGY"));
_lblcombocostdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcombocostdata.Initialize(ba,"");
_lblcombocostdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcombocostdata.setTextColor(__c.Colors.White);
_lblcombocostdata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblcombocostdata.getObject()));
_lblcombocostdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcombocostdata.getObject()),(int) (_itemwidth+_columnwidth+_offset),(int) (3*_rowheight+_rowheight),_labelwidth,_labelheight);
_lblcombopowerlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcombopowerlabel.Initialize(ba,"");
_lblcombopowerlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcombopowerlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblcombopowerlabel.getObject()));
_lblcombopowerlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcombopowerlabel.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),(int) (3*_rowheight),_labelwidth,_labelheight);
_lblcombopowerlabel.setText(BA.ObjectToCharSequence("COMBO POWER"));
_lblcombopowerdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcombopowerdata.Initialize(ba,"");
_lblcombopowerdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcombopowerdata.setTextColor(__c.Colors.White);
_lblcombopowerdata.setColor(common.labelColour);
common.clearTextPadding(ba,(android.view.View)(_lblcombopowerdata.getObject()));
_lblcombopowerdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcombopowerdata.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),(int) (3*_rowheight+_rowheight),_labelwidth,_labelheight);
_lblcharacterlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcharacterlabel.Initialize(ba,"");
_lblcharacterlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcharacterlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lblcharacterlabel.getObject()));
_lblcharacterlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcharacterlabel.getObject()),_itemwidth+_offset,(int) (5*_rowheight),_labelwidth,_labelheight);
_lblcharacterlabel.setText(BA.ObjectToCharSequence("CHARACTER"));
_lblcharacterdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcharacterdata.Initialize(ba,"");
_lblcharacterdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcharacterdata.setTextColor(__c.Colors.White);
_lblcharacterdata.setColor(common.labelColour);
_lblcharacterdata.setSingleLine(__c.True);
common.clearTextPadding(ba,(android.view.View)(_lblcharacterdata.getObject()));
_lblcharacterdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lblcharacterdata.getObject()),_itemwidth+_offset,(int) (5*_rowheight+_rowheight),_labelwidth,_labelheight);
_lbltraitlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltraitlabel.Initialize(ba,"");
_lbltraitlabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbltraitlabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lbltraitlabel.getObject()));
_lbltraitlabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbltraitlabel.getObject()),(int) (_itemwidth+_columnwidth+_offset),(int) (5*_rowheight),_labelwidth,_labelheight);
_lbltraitlabel.setText(BA.ObjectToCharSequence("SPECIAL TRAIT"));
_lbltraitdata = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltraitdata.Initialize(ba,"");
_lbltraitdata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbltraitdata.setTextColor(__c.Colors.White);
_lbltraitdata.setColor(common.labelColour);
_lbltraitdata.setSingleLine(__c.True);
common.clearTextPadding(ba,(android.view.View)(_lbltraitdata.getObject()));
_lbltraitdata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbltraitdata.getObject()),(int) (_itemwidth+_columnwidth+_offset),(int) (5*_rowheight+_rowheight),_labelwidth,_labelheight);
_lbleralabel = new anywheresoftware.b4a.objects.LabelWrapper();
_lbleralabel.Initialize(ba,"");
_lbleralabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbleralabel.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_lbleralabel.getObject()));
_lbleralabel.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbleralabel.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),(int) (5*_rowheight),_labelwidth,_labelheight);
_lbleralabel.setText(BA.ObjectToCharSequence("ERA"));
_lbleradata = new anywheresoftware.b4a.objects.LabelWrapper();
_lbleradata.Initialize(ba,"");
_lbleradata.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lbleradata.setTextColor(__c.Colors.White);
_lbleradata.setColor(common.labelColour);
_lbleradata.setSingleLine(__c.True);
common.clearTextPadding(ba,(android.view.View)(_lbleradata.getObject()));
_lbleradata.setTextSize((float) (12));
_item.AddView((android.view.View)(_lbleradata.getObject()),(int) (_itemwidth+2*_columnwidth+_offset),(int) (5*_rowheight+_rowheight),_labelwidth,_labelheight);
_btnwholecard = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnwholecard.Initialize(ba,"btnImage");
_btnwholecard.setColor(__c.Colors.Transparent);
// A transparent button over the whole image area catches taps for _btnimage_click.
_item.AddView((android.view.View)(_btnwholecard.getObject()),(int) (0),(int) (0),_itemwidth,_itemheight);
_btntoggleimage = new anywheresoftware.b4a.objects.ButtonWrapper();
_btntoggleimage.Initialize(ba,"btnFlip");
_btntoggleimage.setColor(__c.Colors.ARGB((int) (128),(int) (64),(int) (64),(int) (64)));
_btntoggleimage.setTextColor(__c.Colors.Yellow);
common.clearTextPadding(ba,(android.view.View)(_btntoggleimage.getObject()));
_btntoggleimage.setTextSize((float) (30));
// The flip button is the bottom-right square of the image area, half the image width on each side,
// e.g. at x 40, y 72 and 40 square at density 1.
_item.AddView((android.view.View)(_btntoggleimage.getObject()),(int) (_itemwidth/(double)2),(int) (_itemheight-_itemwidth/(double)2),(int) (_itemwidth/(double)2),(int) (_itemwidth/(double)2));
_btntoggleimage.setText(BA.ObjectToCharSequence("\u21ba"));
_imgrulings = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgrulings.Initialize(ba,"");
_imgrulings.setGravity(__c.Gravity.FILL);
// The rulings icon is a square a third of the image width in the image's top-right corner.
_item.AddView((android.view.View)(_imgrulings.getObject()),(int) (_itemwidth*2/(double)3),(int) (0),(int) (_itemwidth/(double)3),(int) (_itemwidth/(double)3));
_btnadd = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnadd.Initialize(ba,"btnAdd");
_btnadd.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_btnadd.setColor(__c.Colors.ARGB((int) (128),(int) (64),(int) (64),(int) (64)));
_btnadd.setTextColor(__c.Colors.White);
common.clearTextPadding(ba,(android.view.View)(_btnadd.getObject()));
_btnadd.setTextSize((float) (30));
// The add button mirrors the flip button in the bottom-left square of the image area.
_item.AddView((android.view.View)(_btnadd.getObject()),(int) (0),(int) (_itemheight-_itemwidth/(double)2),(int) (_itemwidth/(double)2),(int) (_itemwidth/(double)2));
_btnadd.setText(BA.ObjectToCharSequence("\u2a01"));
_lblcount = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcount.Initialize(ba,"");
_lblcount.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_lblcount.setColor(__c.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)));
_lblcount.setTextColor(__c.Colors.Black);
_lblcount.setTextSize((float) (35));
// The count badge covers the image area, shifted right by the 5 px side margin.
_item.AddView((android.view.View)(_lblcount.getObject()),_sidemargin,(int) (0),_itemwidth,_itemheight);
_lblskill = new anywheresoftware.b4a.objects.LabelWrapper();
_lblskill.Initialize(ba,"");
_lblskill.setColor(common.labelColour);
_lblskill.setTextColor(__c.Colors.White);
_lblskill.setTextSize((float) (15));
_lblskill.setTypeface((android.graphics.Typeface)(__c.Typeface.CreateNew(__c.Typeface.SANS_SERIF,__c.Typeface.STYLE_BOLD)));
common.clearTextPadding(ba,(android.view.View)(_lblskill.getObject()));
// The skill label starts below the fixed part with zero height; _item_contentfiller sizes it when
// the row is expanded.
_item.AddView((android.view.View)(_lblskill.getObject()),_offset,_itemheight,_item.getWidth()-_offset*2,(int) (0));
return "";
}
/**
 * A long press on the empty-list message opens the filter screen.
 */
public String  _lblmeasure_longclick() throws Exception{
_mnufilter_click();
return "";
}
public String  _mnufilter_click() throws Exception{
__c.StartActivity(ba,(Object)("actFilterMenu"));
return "";
}
/**
 * Stores the first visible position under the mode's FirstItem key, which _reloadlist reads back;
 * any other mode stores nothing, but the state is still saved.
 */
public String  _savefirstvisibleitem() throws Exception{
if (_listmode.equals("card")) { 
statemanager._setsetting(ba,"cardFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 }else if(_listmode.equals("fav")) { 
statemanager._setsetting(ba,"favFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 }else if(_listmode.equals("deck")) { 
statemanager._setsetting(ba,"deckFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 };
statemanager._savestate(ba);
return "";
}
/**
 * Tapping the expanded row collapses it, and tapping another row expands that one instead;
 * RefreshContent reruns the filler so heights change, and JumpTo keeps the tapped row at the top.
 */
public String  _ulv_itemclick(long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
if (_selecteditemindex==_position) { 
_selecteditemindex = (int) (-1);
 }else {
_selecteditemindex = _position;
 };
_ulvlist.RefreshContent();
_ulvlist.JumpTo(_position,__c.False);
return "";
}
/**
 * A long press opens the same card action popup as the add button, but takes the row from the item
 * ID instead of a button tag.
 */
public void  _ulv_itemlongclick(long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
ResumableSub_ULV_ItemLongClick rsub = new ResumableSub_ULV_ItemLongClick(this,_itemid,_position,_clickedpanel);
rsub.resume(ba, null);
}
public static class ResumableSub_ULV_ItemLongClick extends BA.ResumableSub {
public ResumableSub_ULV_ItemLongClick(uk.co.lanvevan.dragonball.dbsulv parent,long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) {
this.parent = parent;
this._itemid = _itemid;
this._position = _position;
this._clickedpanel = _clickedpanel;
}
uk.co.lanvevan.dragonball.dbsulv parent;
long _itemid;
int _position;
anywheresoftware.b4a.objects.PanelWrapper _clickedpanel;
String _number = "";
String _name = "";
common._byrefboolean _dummy = null;
clspopupactions _popup = null;
Object _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = -1;
_number = "";
_name = "";
parent._cursorcards.setPosition((int) (_itemid));
_number = parent._cursorcards.GetString("number");
_name = parent._cursorcards.GetString("name").replace("@","/");
parent._savefirstvisibleitem();
_dummy = new common._byrefboolean();
_popup = new clspopupactions();
_popup._initialize(ba);
// Resumes in state 1 once the popup raises complete.
parent.__c.WaitFor("complete", ba, this, _popup.performCardAction(_number,_name,parent._listmode,_dummy));
this.state = 1;
return;
case 1:
this.state = -1;
_result = result[0];
break;

            }
        }
    }
}
/**
 * Shows the message asynchronously and then exits the application straight away.
 */
public String  _ulv_outofmemoryerror() throws Exception{
__c.MsgboxAsync(BA.ObjectToCharSequence("Database for Super Ball TCG has received an Out Of Memory error from your device, and will now close down.\nTry re-booting your device"),BA.ObjectToCharSequence("Out of Memory"),ba);
__c.ExitApplication();
return "";
}
// Shows the first two letters of the top visible card while scrolling; the timer hides them again.
public String  _ulv_scrolled(int _firstvisibleindex,int _visiblecount,int _totalcount,boolean _istop,boolean _isbottom) throws Exception{
int _index = 0;
String _letter = "";
// Consumes the one-shot skip flag.
if (_skipnextscroll==__c.True) { 
_skipnextscroll = __c.False;
if (true) return "";
 };
// Without an open cursor or with no rows there is nothing to show.
if (__c.Not(_cursorcards.IsInitialized())) { 
if (true) return "";};
if (_cursorcards.getRowCount()==0) { 
if (true) return "";};
// Stopping the timer here and starting it at the end means it ticks only after scrolling has
// paused for a full interval.
_disaptimer.setEnabled(__c.False);
// The letter is recomputed only when the first visible index changes.
if (_firstvisibleindex!=_lastscrollindex) { 
_lastscrollindex = _firstvisibleindex;
_index = (int) (_ulvlist.GetItemID(_firstvisibleindex));
// For an item whose layout is named TEXT, the cursor row is one less than its item ID.
if (_ulvlist.GetItemLayoutName(_firstvisibleindex).equals("TEXT")) { 
_index = _index-1;};
// Rows outside the cursor return without changing the letter.
if (_index<0 || _index>_cursorcards.getRowCount()-1) { 
if (true) return "";};
_cursorcards.setPosition(_index);
// The overlay shows the first two characters of the name, upper-cased, e.g. abc gives AB.
_letter = _cursorcards.GetString("name").substring((int) (0),(int) (2)).toUpperCase();
_lblquickletter.setText(BA.ObjectToCharSequence(_letter));
_lblquickletter.setVisible(__c.True);
 };
_disaptimer.setEnabled(__c.True);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// Target of the "complete" event awaited by Wait For.
public void  _complete(Object _result) throws Exception{
}
}

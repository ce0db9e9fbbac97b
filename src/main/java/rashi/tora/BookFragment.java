/*
 * Shows one book, chosen by its index in the arguments, with a book spinner listing every name in
 * the book-name array and a chapter spinner whose labels come from getAbcValues for the argument
 * count. Selecting a chapter builds a raw resource name from the file prefix, the book number and
 * the one-based chapter, reads that text with readRawTextFile and puts it in the text view.
 * Selecting a book passes the position to MainActivity.selectItem, except for the first book
 * callback, which the check counter swallows. The arguments must carry BOOK_NUMBER and PEREK_COUNT
 * before onCreateView runs.
 */
package rashi.tora;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BookFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	public static final String PEREK_COUNT = "perekCount";
	public static final String BOOK_NUMBER = "book_number";

	/**
	 * Counts book-spinner callbacks so the first one, caused by the initial setSelection on
	 * creation, is not treated as a user choice.
	 */
	private int check = 0;

	public BookFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_book, container,
				false);
		// This index both picks the title from the book-name array and preselects that entry in
		// the book spinner, so it must lie within that array.
		int i = getArguments().getInt(BOOK_NUMBER);
		String bookName = getResources().getStringArray(
				R.array.book_name_array)[i];
		Spinner spinner = rootView.findViewById(R.id.spinner1);
		String[] values = getAbcValues(getArguments().getInt(PEREK_COUNT));

		ArrayAdapter<String> perekAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, values);
		spinner.setAdapter(perekAdapter);
		spinner.setOnItemSelectedListener(this);

		Spinner spinnerBook = rootView.findViewById(R.id.spinnerBook);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.book_name_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBook.setAdapter(adapter);
		spinnerBook.setSelection(i);
		spinnerBook.setOnItemSelectedListener(this);

		getActivity().setTitle(bookName);
		return rootView;
	}

	/**
	 * Ends every line with '\n', so the result keeps a trailing newline; a read failure returns
	 * null, which changePerek then passes to setText, and a failure to close is ignored.
	 */
	public static String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();

		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}

	private String[] getAbcValues(int count) {
		String letters[] = { "א", "ב", "ג", "ד", "ה", "ו", "ז", "ח", "ט", "י",
				"יא", "יב", "יג", "יד", "טו", "טז", "יז", "יח", "יט", "כ",
				"כא", "כב", "כג", "כד", "כה", "כו", "כז", "כח", "כט", "ל",
				"לא", "לב", "לג", "לד", "לה", "לו", "לז", "לח", "לט", "מ",
				"מא", "מב", "מג", "מד", "מה", "מו", "מז", "מח", "מט", "נ" };

		// count must be between 0 and 50, the length of letters. Larger values overflow letters, and
		// negative values fail allocation.
		String[] values = new String[count];
		for (int i = 0; i < count; i++)
			values[i] = letters[i];
		
		return values;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.spinnerBook) {
			// After the initial callback check is 1, so only the second and later selections reach
			// selectItem.
			check++;
			if (check>1) ((MainActivity) getActivity()).selectItem(position);
		} else {
			// The chapter spinner also reports its first selection on layout, so chapter one loads
			// without user action.
			changePerek(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void changePerek(int position) {
		String pkgName = getActivity().getApplicationContext().getPackageName();
		int book = getArguments().getInt(BOOK_NUMBER);
		Resources resources = getResources();
		// For example, book 2 at position 0 gives the prefix followed by "21"; getIdentifier
		// returns 0 when no such raw file exists.
		int res = resources.getIdentifier(
				resources.getString(R.string.file_prefix) + book + (position + 1),
				"raw", pkgName);
		String content = readRawTextFile(getActivity(), res);
		TextView bookV = getView().findViewById(R.id.TextView02);
		bookV.setText(content);
	}
}

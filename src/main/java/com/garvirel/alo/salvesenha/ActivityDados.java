/*
 * Shows one saved account record (account, user, URL, password, note, detail) in a form with two
 * modes chosen by the intent extra "tipo": 0 opens an empty editable form for a new row, and 1
 * shows an existing row read-only until the edit button is pressed. onCreate opens the database
 * helper and calls GetMetodos, which reads the intent, sets the mode and binds the button
 * listeners. Saves go through CriarDadosServico into the "contacts" table; updates also copy the
 * values the screen was opened with into "historico", and deletes remove the row by id. Successful
 * inserts and updates request a backup and go back to MainActivity, while banner and interstitial
 * ads load alongside.
 */
package com.garvirel.alo.salvesenha;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityDados extends AppCompatActivity {

    /**
     * Log tag used by the ad callbacks in loadInterstitialAd.
     */
    private String TAG = "ActivityDados";
    /**
     * Shared ContentValues buffer; InserirDadosBD and AlteraDadosBD each replace it with a fresh
     * instance before filling it, so values never carry over between writes.
     */
    private ContentValues valores;
    /**
     * Set from banco.getWritableDatabase() in onCreate, then set again before each write and
     * closed right after it.
     */
    private SQLiteDatabase db;
    private CriarBanco banco;

    private TextInputEditText EdConta, EdUsuario, EdUrl, EdSenha, EdNota, Eddetalhe;
    /**
     * Read from DAO.verificaControle in onCreate and again in every onResume; when true, onStop
     * finishes the activity.
     */
    private Boolean ControleSair;
    private ImageButton IBsalvar, IBeditar, IBexcluir, BtCopySenha, BtCopySistema, BtCopyUsuario, BtCopyDetalhe, BtCopysite, BtCopyNota;
    /**
     * Values received from the launching intent, with senha replaced by the result of
     * banco.DesCripotografar. They do not follow the user's edits, so an update can store them in
     * historico as the pre-edit state, and OpenHistorico forwards them unchanged.
     */
    private String conta, usuario, url, senha, nota, detalhe;
    /**
     * Row id from the intent extra "id", -1 when the extra is absent; reset to -1 after a
     * successful delete.
     */
    private int Id;
    private TextView IBabrirUrl;
    /**
     * Screen mode from the extra "tipo": 0 is a new entry, 1 shows an existing one. GetTipo
     * changes nothing for any other value, including the -1 default.
     */
    private int Tipo;
    private AdView mAdView;
    /**
     * Holds the dialog built by TelaLiberarAcesso so its close button can dismiss it.
     */
    private Dialog dialog;

    // Adiciona um intersticial no app
    static InterstitialAd mInterstitialAd;

    /**
     * The order matters. The views and banco must exist before GetMetodos, because Intent()
     * decodes the password through banco and fills the views. mAdView must be found before
     * loadInterstitialAd, because that method attaches the banner listener to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados);

        // Instaciar View edittext
        EdConta = findViewById(R.id.EdCategoria);
        EdSenha = findViewById(R.id.EdPassword);
        EdUsuario = findViewById(R.id.EdUsuario);
        EdNota = findViewById(R.id.EdNota);
        EdUrl = findViewById(R.id.EdUrl);
        Eddetalhe = findViewById(R.id.Eddetalhe);

        // Instaciar ImageButton
        IBsalvar = findViewById(R.id.IBsalvar);
        IBeditar = findViewById(R.id.IBeditar);
        IBexcluir = findViewById(R.id.IBexcluir);
        
        // Instaciar TextView
        IBabrirUrl = findViewById(R.id.IBabrirUrl);
        
        // Instaciar ImageButton
        BtCopySenha = findViewById(R.id.BtCopySenha);
        BtCopySistema = findViewById(R.id.BtCopySistema);
        BtCopyUsuario = findViewById(R.id.BtCopyuser);
        BtCopyDetalhe = findViewById(R.id.BtCopyDetalhe);
        BtCopysite = findViewById(R.id.BtCopySite);
        BtCopyNota = findViewById(R.id.BtCopyNota);

        // Instanciar Banco
        banco = new CriarBanco(getBaseContext());
        db = banco.getWritableDatabase();

        // Instanciar Biblioteca Anuncio
        mAdView = findViewById(R.id.anuncioBane);

        // Verificar o controle de saída da tela
        ControleSair = DAO.verificaControle(this);

        // Carregar anuncio intersticial
        loadInterstitialAd();

        // Chamar Metodos
        GetMetodos();
    }

    /**
     * Runs the setup steps in a fixed order. Filters come first, so the text set by Intent()
     * already passes through them. Intent() runs before GetTipo because it fills Tipo. If any step
     * throws, the catch skips all later steps, so their listeners are never bound.
     */
    public void GetMetodos(){
        try {
            // filtra os valores inseridos
            filtrar();
            EdNota.setFilters(new InputFilter[]{filter});

            Intent();
            GetTipo(Tipo);
            EditarDados();
            ExcluirDados();
            SetTexto();
            BotoesCopiar();
            IrUrl();
            anuncio();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the exit flag every time the screen returns, then shows a held interstitial or, if
     * none is held yet, starts loading one.
     */
    @Override
    public void onResume() {
        super.onResume();

        ControleSair = DAO.verificaControle(this);

        // Mostrar anuncio intersticial
        showInterstitial();
        Log.d("resume ", ControleSair+"");
    }

    /**
     * With the flag true, the activity finishes as soon as it is no longer visible. That happens
     * whenever another screen covers it, such as the browser opened by IrUrl or ActivityHistorico.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Encerrar Activity
        if(ControleSair){
            finish();
        }
    }

    /**
     * Closes the helper opened in onCreate before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        banco.close();
        super.onDestroy();
    }

    /**
     * Back does not pop this activity; it starts MainActivity with the extra "controle" set to 1.
     * The save, update and delete paths also call it to leave the form. Within this class,
     * finish() is only called from onStop when ControleSair is true.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent(getApplicationContext(), MainActivity.class);
        it.putExtra("controle", 1);
        startActivity(it);
    }


    /**
     * Blocks an insertion only when the inserted text is exactly ";". In that case it shows a
     * toast and returns "", so nothing is added; returning null keeps any other input as typed. A
     * paste such as "a;b" does not match, because source must equal ";" as a whole.
     */
    public InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if (source.toString().equals(";"))  {
            if (";".contains(source))  {
                Toast.makeText(getApplicationContext(), R.string.caractere_nao_permitido , Toast.LENGTH_SHORT).show();
                return "";
            }
        }
        return null;
    };


    /**
     * Requests a banner for mAdView. When it arrives, the listener set in loadInterstitialAd calls
     * showInterstitial, so the banner loading can also bring up an interstitial.
     */
    public void anuncio(){
        try {
            //criando a requisição do anúncio
            AdRequest adRequest = new AdRequest.Builder().build();
            // entregando a requisição do anúncio ao componente AdView.
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    

    // Carregar anuncio intersticial
    public void loadInterstitialAd() {

        // Each call starts a new interstitial load. It runs from onCreate, from showInterstitial
        // whenever no ad is held, and from OpenHistorico. The result goes into the static field,
        // which every instance of this activity shares.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource. The load is asynchronous, so
        // mInterstitialAd stays null until onAdLoaded runs.
        InterstitialAd.load(this,getString(R.string.Intersticial_SalvaSenha), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Guarda o anúncio carregado para ser exibido depois
                        ActivityDados.mInterstitialAd = interstitialAd;
                        Log.d(TAG, "mInterstitialAd - onAdLoaded.");

                        // This callback clears the static field once the ad is closed or fails to
                        // show, so the next showInterstitial call starts a fresh load instead of
                        // reusing a shown ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Anúncio foi fechado. Defina o mInterstitialAd como null
                                // para que um novo possa ser carregado
                                ActivityDados.mInterstitialAd = null;
                                Log.d(TAG, "The ad was dismissed.");
                                Log.d(TAG, "mInterstitialAd - onAdDismissedFullScreenContent.");

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Anúncio não pôde ser exibido. Defina o mInterstitialAd como null
                                // para que um novo possa ser carregado
                                ActivityDados.mInterstitialAd = null;
                                Log.d(TAG, "mInterstitialAd - onAdFailedToShowFullScreenContent.");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "mInterstitialAd - onAdShowedFullScreenContent.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // Clearing the field here makes the next showInterstitial call try the
                        // load again.
                        mInterstitialAd = null;

                        String error = String.format(
                                Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
                        Log.d(TAG,error);
                    }
                });

        // Every call to loadInterstitialAd attaches this listener to the banner again, replacing
        // the previous one. Only onAdLoaded does more than log: it links the banner's arrival to
        // showInterstitial.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "mAdView - onAdClicked.");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "mAdView - onAdClosed.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "mAdView - onAdFailedToLoad.");
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "mAdView - onAdImpression.");
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "mAdView - onAdLoaded.");
                showInterstitial();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "mAdView - onAdOpened.");
            }
        });

    }

    // Mostrar anuncio intersticial
    private void showInterstitial() {
        // Shows the held interstitial if one has loaded; otherwise it only starts a load and
        // returns, without waiting for an ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }else{
            loadInterstitialAd();
        }
    }

    // Função para pegar os itens do Intent
    private void Intent(){
        // Reads the record fields sent by the caller; a missing string extra comes back null, and
        // a missing int extra comes back as the -1 default.
        Intent intent = getIntent();
        conta = intent.getStringExtra("conta");
        usuario = intent.getStringExtra("user");
        url = intent.getStringExtra("url");
        senha = intent.getStringExtra("pass");
        nota = intent.getStringExtra("nota");
        detalhe = intent.getStringExtra("detalhe");
        Id = intent.getIntExtra("id", -1);

        Tipo = intent.getIntExtra("tipo",-1);
        Log.d("Intent tipo", Tipo+"");
        // The password passes through banco.DesCripotografar. If that throws, senha keeps the raw
        // extra value and the form still loads.
        try {
            //Descriptografar Senha
            senha = banco.DesCripotografar(senha);
        }catch (Exception e){
            Log.d("Exception +++++++ ", e+"");
            e.printStackTrace();
        }

        // Any Tipo other than 0 fills the form and hides the keyboard. Every field except the
        // password is trimmed, so spaces at the edges of a password are kept. Tipo 0 leaves the
        // fields empty, focuses the account field and shows the keyboard.
        if(Tipo != 0) {
            EdConta.setText(conta.trim());
            EdUsuario.setText(usuario.trim());
            EdUrl.setText(url.trim());
            EdSenha.setText(senha);
            EdNota.setText(nota.trim());
            Eddetalhe.setText(detalhe.trim());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }else {
            EdConta.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    /**
     * Sets which buttons and fields are enabled for the mode. 0 enables the save button and all
     * fields and binds save as an insert through SalvarArquivo(-1). 1 disables save and the fields
     * and enables edit and delete. Any other value leaves the layout's own states.
     */
    private void GetTipo(int tipo){
        // Tipo == 0 para Salvar
        // Tipo == 1 para Exibir
        if (tipo == 0) {
            // verifica qual tela deseja exibir
            IBsalvar.setEnabled(true);

            IBeditar.setEnabled(false);
            IBexcluir.setEnabled(false);

            EdConta.setEnabled(true);
            EdUsuario.setEnabled(true);
            EdUrl.setEnabled(true);
            EdSenha.setEnabled(true);
            EdNota.setEnabled(true);
            Eddetalhe.setEnabled(true);

            try {
                SalvarArquivo(-1);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(tipo == 1){
            IBsalvar.setEnabled(false);

            IBeditar.setEnabled(true);
            IBexcluir.setEnabled(true);

            EdConta.setEnabled(false);
            EdUsuario.setEnabled(false);
            EdUrl.setEnabled(false);
            Eddetalhe.setEnabled(false);
            EdSenha.setEnabled(false);
            EdNota.setEnabled(false);

        }
    }

    /**
     * Each button copies the current text of its field; all are trimmed except the password. The
     * catch only covers binding the listeners, not errors raised later inside a click.
     */
    private void BotoesCopiar(){

        try {
            BtCopySenha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(EdSenha.getText().toString());
                }
            });
            BtCopySistema.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(EdConta.getText().toString().trim());
                }
            });
            BtCopyUsuario.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(EdUsuario.getText().toString().trim());
                }
            });
            BtCopyDetalhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(Eddetalhe.getText().toString().trim());
                }
            });
            BtCopysite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(EdUrl.getText().toString().trim());

                }
            });
            BtCopyNota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CopiarDados(EdNota.getText().toString().trim());
                }
            });
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), R.string.nao_possivel_copiar, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text that is "" shows the campo_vazio toast instead of copying. A field holding only spaces
     * is trimmed to "" by its caller and counts as empty, while a password of spaces is copied as
     * is.
     */
    private void CopiarDados(String texto) {

        if(!texto.equals("")){
            ClipData clip = ClipData.newPlainText("Copy", texto);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.item_copiado, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getApplicationContext(), R.string.campo_vazio, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes nothing itself; it only binds the save button again. An id other than -1 makes the
     * button run an update, and -1 makes it run an insert. The id is captured when the listener is
     * set, so GetTipo binds -1 and EditarDados binds the current Id.
     */
    public void SalvarArquivo(int id) {
        // Verifica se esta fazendo criar ou alterar e passa um valor para o metodo
        // caso o conteudo esteja vazio significa que vai ser criado com -1, caso seja diferente
        // é para alterar passando o proprio id
        Log.d("SalvarArquivo ------", id+"");
        IBsalvar.setOnClickListener(view -> {
            try {
                if (id != -1){
                    CriarDadosServico(id);
                }else {
                    CriarDadosServico();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Insert path. It reads the raw, untrimmed field texts and passes the password through
     * banco.Cripotografar. It inserts only when the account field holds a non-space character. On
     * success it clears the form, requests a backup and leaves through onBackPressed; on failure
     * the form keeps its contents. A blank account only sets an error on EdConta and writes
     * nothing.
     */
    public void CriarDadosServico (){

        //Pegar valores
        String conta = EdConta.getText().toString();
        String usuario = EdUsuario.getText().toString();
        String senha = EdSenha.getText().toString();
        String nota = EdNota.getText().toString();
        String url = EdUrl.getText().toString();
        String detalhe = Eddetalhe.getText().toString();
        //Criptografar
        String PegarSenha = banco.Cripotografar(senha);

        if (validateUsername()) {
            EdConta.setError(null);

            if(InserirDadosBD(conta, usuario, detalhe, PegarSenha, nota, url)){
                Toast.makeText(getApplicationContext(), R.string.registro_inserido , Toast.LENGTH_SHORT).show();
                LimparCampos();
                backupNuvem();
                onBackPressed();
            }else{
                Toast.makeText(getApplicationContext(), R.string.falha_inserir_dados, Toast.LENGTH_SHORT).show();
            }
        }else{
            // caso o campo esteja vazio
            EdConta.setError(getString(R.string.conta_obrigatorio));
        }
    }

    /**
     * Update path. It follows the same steps as the insert, but writes to the row with the given
     * id. Only after the update succeeds does it add a historico row, stamped with today's date
     * via GetData.
     */
    public void CriarDadosServico (int id){

        //Pegar valores
        String conta = EdConta.getText().toString();
        String usuario = EdUsuario.getText().toString();
        String senha = EdSenha.getText().toString();
        String nota = EdNota.getText().toString();
        String url = EdUrl.getText().toString();
        String detalhe = Eddetalhe.getText().toString();
        //Criptografar
        String PegarSenha = banco.Cripotografar(senha);

        if (validateUsername()) {
            EdConta.setError(null);

            if(AlteraDadosBD(conta, usuario, detalhe, PegarSenha , nota, url, id)){
                Toast.makeText(getApplicationContext(), R.string.alterado_sucesso, Toast.LENGTH_SHORT).show();
                // Guarda no historico os valores anteriores à alteração
                Salvarhistorico(Id, this.conta , this.usuario, this.detalhe, this.senha, this.url, GetData());

                LimparCampos();
                backupNuvem();
                onBackPressed();
            }else{
                Toast.makeText(getApplicationContext(), R.string.nao_possivel_alterar, Toast.LENGTH_SHORT).show();
            }

        }else{
            // caso o campo estaja vazio
            EdConta.setError(getString(R.string.conta_obrigatorio));

        }
    }

    /**
     * Maps the arguments to the "contacts" columns, with nota going to "note".
     * SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was added.
     * The database is closed after the insert, and the next write opens it again.
     */
    public boolean InserirDadosBD(String conta, String usuario, String detalhe, String Password, String nota, String url) {
        valores = new ContentValues();
        valores.put("conta", conta);
        valores.put("user", usuario);
        valores.put("detalhe", detalhe);
        valores.put("pass", Password);
        valores.put("note", nota);
        valores.put("url", url);

        db = banco.getWritableDatabase();
        long dados = db.insert("contacts", null, valores);
        db.close();

        return dados != -1;
    }

    /**
     * Binds the edit button. A click enables every field and the save button and disables the edit
     * button itself. It then moves the cursor to the end of the account name, shows the keyboard
     * and binds save as an update of Id. The delete button keeps whatever state it had.
     */
    private void EditarDados (){
        IBeditar.setOnClickListener(view -> {
            try {
                IBsalvar.setEnabled(true);

                IBeditar.setEnabled(false);

                EdConta.setEnabled(true);
                EdUsuario.setEnabled(true);
                EdUrl.setEnabled(true);
                EdSenha.setEnabled(true);
                EdNota.setEnabled(true);
                Eddetalhe.setEnabled(true);

                EdConta.requestFocus();
                // For an account text of "Email" the length is 5, so the cursor lands after the
                // last letter.
                int position = EdConta.getText().length();
                EdConta.setSelection(position);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                SalvarArquivo(Id);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    public boolean AlteraDadosBD(String conta, String usuario, String detalhe, String Password, String nota, String url, int ID) {
        valores = new ContentValues();
        valores.put("conta", conta);
        valores.put("user", usuario);
        valores.put("detalhe", detalhe);
        valores.put("pass", Password);
        valores.put("note", nota);
        valores.put("url", url);

        // The id is an int joined into the clause, so ID 7 gives "id = 7"; whereArgs is null
        // because the clause has no placeholders.
        String where = "id = " + ID;
        db = banco.getWritableDatabase();
        long dados = db.update("contacts", valores, where, null);
        db.close();

        // update returns the number of rows changed; 0 means no row has this id.
        return dados > 0;
    }

    /**
     * BackupManager.dataChanged only tells the backup service that this app's data changed; the
     * system runs the backup itself later.
     */
    private void backupNuvem(){
        // solicita um backup dos dados
        BackupManager backupManager = new BackupManager(this);
        backupManager.dataChanged();
    }

    // Retornar data
    private String GetData(){
        // Formats the current time as two digits each for day, month and year, in that order and
        // separated by slashes, stored as text in dataAlteracao.
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

        return dateFormat.format(d);
    }

    // Inserir os dados no hisotico
    public void Salvarhistorico(int id, String conta, String usuario, String detalhe, String senha, String url, String d){
        //Criptografar
        String PegarSenha = banco.Cripotografar(senha);

        Log.d("Salvarhistorico ---", PegarSenha);

        // Adds one historico row linked to the contact through FKid. The password goes through
        // banco.Cripotografar again, because callers pass in the decoded value, and no note column
        // is written.
        ContentValues values = new ContentValues();
        values.put("FKid", id);
        values.put("conta", conta);
        values.put("user", usuario);
        values.put("detalhe", detalhe);
        values.put("pass", PegarSenha);
        values.put("dataAlteracao", d);

        values.put("url", url);

        db = banco.getWritableDatabase();
        db.insert("historico", null, values);
        db.close();
    }

    /**
     * The button only opens the confirmation; the row is removed by the dialog's positive button.
     */
    private void ExcluirDados(){
        IBexcluir.setOnClickListener(view -> ConfirmaExcluir());
    }

    /**
     * The message is the excluir_conta text followed by the trimmed account name and a question
     * mark. On "SIM", success means exactly one deleted row: the form is cleared, Id is reset to
     * -1 and the user goes back to MainActivity. Any other count, including 0 when no row matched,
     * shows the falha_excluir toast.
     */
    private void ConfirmaExcluir() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( R.string.confirme_excluir );
        builder.setMessage( getString(R.string.excluir_conta) +   EdConta.getText().toString().trim() + "?");
        builder.setPositiveButton( "SIM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(ExcluirConta(Id)==1){
                    try {
                        LimparCampos();
                        IBexcluir.setEnabled(false);
                        Id = -1;
                        // Binds the edit button again so that a later save uses the reset Id of
                        // -1, which makes it an insert.
                        EditarDados();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), R.string.excluido_sucesso, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }else {
                    Toast.makeText(getApplicationContext(), R.string.falha_excluir, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The negative button has no action; pressing it only closes the dialog.
        builder.setNegativeButton( "NÃO", (dialog, which) -> {});
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        alert.show();
    }

    /**
     * Returns the number of rows deleted, or 0 if the delete throws. The where clause is built the
     * same way as in AlteraDadosBD. The caller compares the boxed Long with the int 1 by unboxing,
     * so the test is numeric.
     */
    private Long ExcluirConta(int Id){
        long dados = 0;
        try {
            String where = "id = " + Id;
            db = banco.getWritableDatabase();
            dados = db.delete("contacts", where, null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return dados;
    }
    /**
     * True when the account field holds any character above a space; "  " trims to "" and fails.
     */
    private boolean validateUsername() {
        String val = EdConta.getText().toString().trim();
        return !val.isEmpty();
    }
    private void SetTexto(){
        EdConta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String Site = String.valueOf(s).replace(" ", "").trim().toLowerCase();

                //Termina link + .com.br
                EdUrl.setText("www." + Site + ".com.br");
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void LimparCampos(){
        EdConta.setText("");
        EdUsuario.setText("");
        EdSenha.setText("");
        EdUrl.setText("");
        EdNota.setText("");
        Eddetalhe.setText("");
    }

    /**
     * Each setFilters call replaces the field's whole filter list with just this one filter, so
     * any filters declared for these fields in the layout no longer apply.
     */
    private void filtrar(){
        EdConta.setFilters(new InputFilter[]{filter});
        EdUsuario.setFilters(new InputFilter[]{filter});
        EdSenha.setFilters(new InputFilter[]{filter});
        EdUrl.setFilters(new InputFilter[]{filter});
        EdNota.setFilters(new InputFilter[]{filter});
        Eddetalhe.setFilters(new InputFilter[]{filter});
    }

    /**
     * Opens the URL field's text with ACTION_VIEW. Blank text shows the url_incorreto toast
     * instead.
     */
    private void IrUrl(){

        IBabrirUrl.setOnClickListener(v -> {

            if(!EdUrl.getText().toString().trim().equals("")){
                String url = EdUrl.getText().toString().trim();
                Uri uri = Uri.parse(url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url);

                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }else{
                Toast.makeText(getApplicationContext(), R.string.url_incorreto, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Starts a new interstitial load, then opens ActivityHistorico. It passes the id and the
     * values received from the intent, with the password already decoded, rather than the current
     * field texts.
     */
    public void OpenHistorico(View view) {
        // Carregar anuncio intersticial
        loadInterstitialAd();

        Intent intent = new Intent(this, ActivityHistorico.class);
        intent.putExtra("id", Id);
        intent.putExtra("conta", conta);
        intent.putExtra("user", usuario);
        intent.putExtra("pass", senha);
        intent.putExtra("url", url);
        intent.putExtra("nota", nota);
        intent.putExtra("detalhe", detalhe);
        startActivity(intent);
    }


    /**
     * Builds a dialog from the clic_anuncio layout. BtAnuncio only makes the progress bar visible,
     * and BtSair dismisses the dialog.
     */
    private void TelaLiberarAcesso() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.clic_anuncio);

        Button BtAnuncio = dialog.findViewById(R.id.BtAnuncio);
        Button BtSair = dialog.findViewById(R.id.BtSair);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar1);

        BtAnuncio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // Fecha a mensagem
        BtSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
